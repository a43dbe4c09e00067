/*
 * Shows a learner's score breakdown. The activity takes a LearnStatisticsBean from the launching
 * intent, prints the capped total score and an optional update notice from stored system settings,
 * and lists each Scores entry in a RecyclerView. Before rows are added, showData gives every entry
 * a cycling colour tag. The row binder turns earned and full marks into a percentage and picks the
 * bar drawable, the start and end icons and the text colour from that tag. Without a bean, the
 * list shows an empty-data view instead.
 */
package cn.com.obdarix.tx.business.studystatistics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.main.LearnStatisticsBean;
import cn.com.obdarix.tx.factory.main.Scores;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(StudyStatisticsPresenter.class)
public class StudyStatisticsActivity extends BaseActivity<StudyStatisticsPresenter> {
    private OnionRecycleAdapter<Scores> mAdapter;
    /**
     * Read from the intent extra "params1" in onCreate; null when the extra is absent, which makes
     * initView show the empty view.
     */
    private LearnStatisticsBean mLearnStatisticsBean;
    @BindView(R.id.study_statistcs_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.study_statistcs_totalscore)
    TextView mTotalscore;
    @BindView(R.id.study_statistcs_update)
    TextView mUpdateTime;
    /**
     * Replaced by the list passed to showData, so afterwards it refers to the caller's list, whose
     * items get their tags written in place.
     */
    private List<Scores> mList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.mLearnStatisticsBean = (LearnStatisticsBean) intent.getSerializableExtra("params1");
        setContentView(R.layout.activity_study_statistics);
        // Must follow setContentView: binding looks the annotated views up in the inflated layout,
        // and initView uses them at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("学情统计");
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.mAdapter = new OnionRecycleAdapter<Scores>(R.layout.item_statiseics, this.mList) {
            @Override
            protected void convert(BaseViewHolder helper, Scores item) {
                super.convert(helper, item);
                ImageView img1 = (ImageView) helper.getView(R.id.statiseics_progress_start);
                ProgressBar progressBar = (ProgressBar) helper.getView(R.id.statiseics_progress_bar);
                ImageView img4 = (ImageView) helper.getView(R.id.statiseics_progress_end);
                TextView title = (TextView) helper.getView(R.id.statiseics_title_tv);
                TextView desc = (TextView) helper.getView(R.id.statiseics_content_tv);
                TextView curentCount = (TextView) helper.getView(R.id.statiseics_current_tv);
                TextView count = (TextView) helper.getView(R.id.statiseics_count_tv);
                title.setText(item.getTitle());
                desc.setText(item.getDesc1());
                // Progress percentage for the bar; stays 0 when nothing has been earned.
                int a = 0;
                // Always two decimals: an earned mark of 7 shows as 7.00.
                DecimalFormat format = new DecimalFormat("######0.00");
                double d = item.getEarnedMark();
                int b = item.getFullMark();
                // A full mark of -1 means the entry has no maximum. Otherwise the percentage is
                // earned over full times 100, truncated by the int cast: 42.5 of 50 gives 85 and
                // shows "42.50/" with "50分", while 33.3 of 100 gives 33.
                if (b != -1) {
                    if (d != 0.0d) {
                        a = (int) ((d / ((double) b)) * 100.0d);
                    }
                    curentCount.setText(format.format(d) + "/");
                    count.setText(b + "分");
                } else {
                    // no full mark: any earned score fills the bar
                    if (d != 0.0d) {
                        a = 100;
                    }
                    curentCount.setText("" + format.format(d));
                    count.setText("分");
                }
                // Tag 4 and any other value fall through to the orange drawables, keeping this red
                // text colour.
                int colorResID = R.color.text_red;
                // Tags 0 to 3 select green, red, blue and purple bars; tag 1 pairs the red
                // drawables with the color_organe text colour.
                if (item.getTag() == 0) {
                    StudyStatisticsActivity.this.setProgressColor(img1, R.mipmap.left_green, progressBar, R.drawable.progress_green_layer, a, img4, 0);
                    colorResID = R.color.green_color;
                } else if (item.getTag() == 1) {
                    colorResID = R.color.color_organe;
                    StudyStatisticsActivity.this.setProgressColor(img1, R.mipmap.left_red, progressBar, R.drawable.progress_red_layer, a, img4, 0);
                } else if (item.getTag() == 2) {
                    colorResID = R.color.blue_color;
                    StudyStatisticsActivity.this.setProgressColor(img1, R.mipmap.left_blue, progressBar, R.drawable.progress_blue_layer, a, img4, 0);
                } else if (item.getTag() == 3) {
                    StudyStatisticsActivity.this.setProgressColor(img1, R.mipmap.left_purple, progressBar, R.drawable.progress_purple_layer, a, img4, 0);
                    colorResID = R.color.purple_color;
                } else {
                    StudyStatisticsActivity.this.setProgressColor(img1, R.mipmap.left_orange, progressBar, R.drawable.progress_orange_layer, a, img4, 0);
                }
                curentCount.setTextColor(StudyStatisticsActivity.this.getResources().getColor(colorResID));
            }
        };
        this.mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        this.mRecyclerView.setAdapter(this.mAdapter);
        if (this.mLearnStatisticsBean != null) {
            float totalScore = this.mLearnStatisticsBean.getTotalScore();
            int fullScore = this.mLearnStatisticsBean.getFullScore();
            // Caps the shown total at the full score by comparing the truncated total: 105.5
            // against 100 shows "100", while 88.5 shows "88.5" as the float's own text.
            String scoreText = ((int) totalScore) > fullScore ? "" + fullScore : "" + totalScore;
            this.mTotalscore.setText("总成绩: " + scoreText + "分");
            this.mTotalscore.setVisibility(View.VISIBLE);
            // The update notice appears only when stored system settings exist and carry non-empty
            // tips; otherwise the view keeps its layout visibility.
            SystemListBean systemListBean = PreferencesHelper.getInstance().getBean(SystemListBean.class);
            if (!EmptyUtil.isEmpty(systemListBean) && !TextUtils.isEmpty(systemListBean.scoreUpdateTips)) {
                this.mUpdateTime.setText(systemListBean.scoreUpdateTips);
                this.mUpdateTime.setVisibility(View.VISIBLE);
            }
            showData(this.mLearnStatisticsBean.getScores());
            // Returning skips the empty-data view, which is bound only when no bean arrived.
            return;
        }
        TViewUtil.EmptyViewBuilder.getInstance(this.mContext).setEmptyText("暂无数据").bindView(this.mRecyclerView);
    }

    @OnClick({R.id.title_left_layout})
    public void leftImageBack() {
        finish();
    }

    // assigns each row a colour tag that restarts at 0 every fifth item
    private void setdifferentTag() {
        // With the reset, indices 0 to 9 get tags 0,1,2,3,4,0,1,2,3,4.
        int tagValue = 0;
        for (int i = 0; i < this.mList.size(); i++) {
            tagValue++;
            if (i % 5 == 0) {
                tagValue = 0;
            }
            this.mList.get(i).setTag(tagValue);
        }
    }

    /**
     * Colours one row's bar by setting the start icon, the bar drawable and the progress. On first
     * use, the end icon's layout drawable is cached in a view tag under the end icon's id, so
     * recycled rows can restore it. At exactly 100 percent the end icon takes the start icon's
     * image; otherwise the cached drawable comes back.
     */
    private void setProgressColor(ImageView img1, int currenResId, ProgressBar progressBar, int progressrescource, int a, ImageView img4, int textCloer) {
        img1.setImageResource(currenResId);
        progressBar.setProgressDrawable(getResources().getDrawable(progressrescource));
        progressBar.setProgress(a);
        if (img4.getTag(R.id.statiseics_progress_end) == null) {
            img4.setTag(R.id.statiseics_progress_end, img4.getDrawable());
        }
        if (a == 100) {
            img4.setImageResource(currenResId);
        } else {
            img4.setImageDrawable((Drawable) img4.getTag(R.id.statiseics_progress_end));
        }
    }

    /**
     * Tags must be set before the entries reach the adapter through addData, so rows bound
     * afterwards read the right colour.
     */
    public void showData(List<Scores> scores) {
        this.mList = scores;
        setdifferentTag();
        this.mAdapter.addData(this.mList);
    }
}
