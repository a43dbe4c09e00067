/*
 * Shows one study step's progress: a header with learned against required time, the completion
 * condition and the time range, and a list of courses, each with a progress bar. onCreate reads
 * the step id, builds the list and asks CourseProgressPresenter for data. showData fills the
 * header and replaces mList, and pull-to-refresh repeats the request with the same stepId. mBean
 * keeps the last bean received for describe, which runs when the header is tapped.
 */
package cn.com.obdarix.tx.business.studytask.progress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.task.AskDetailActivity;
import cn.com.obdarix.tx.factory.studytask.CourseProgressBean;
import cn.com.obdarix.tx.factory.studytask.CoursesBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * 课程学习进度: the step header (learned and required time, completion requirement, step time)
 * and each course's learn time against its hours and lowest/highest learn time. Extras:
 * "params1" step id, "params2" step status, "params3" step name.
 */
@RequiresPresenter(CourseProgressPresenter.class)
public class CourseProgressActivity extends BaseActivity<CourseProgressPresenter> {

    private TextView mLearnTimeTv;
    private TextView mAskTv;
    private TextView mDateTv;
    private final List<CoursesBean> mList = new ArrayList<>();
    private OnionRecycleAdapter<CoursesBean> mAdapter;
    private CourseProgressBean mBean;
    private String stepId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepId = getIntent().getStringExtra("params1");
        setContentView(R.layout.activity_course_progress);
        // The "params3" name is only a first title; showData may replace it.
        initTitle(getIntent().getStringExtra("params3"));
        mLearnTimeTv = (TextView) findViewById(R.id.tv_first);
        mAskTv = (TextView) findViewById(R.id.tv_second);
        mDateTv = (TextView) findViewById(R.id.tv_third);
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                describe();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.course_progress_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new OnionRecycleAdapter<CoursesBean>(R.layout.item_course_progress, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CoursesBean item) {
                super.convert(helper, item);
                helper.setText(R.id.course_name_tv, item.getCourseName());
                // Hours print with two decimals, e.g. 1.5 becomes "1.50学时".
                helper.setText(R.id.course_hours_tv, String.format(Locale.CHINA, "%.2f", item.getCourseHours()) + "学时");
                helper.setText(R.id.course_learn_time_tv, "已学" + item.getLearnTime() + "分钟");
                helper.setText(R.id.course_limit_tv, "最低学时" + item.getLowestLearnTime() + "分钟,"
                        + "最高学时" + item.getHighestLearnTime() + "分钟");
                ProgressBar bar = helper.getView(R.id.course_progress_bar);
                // The bar measures against the lowest learn time: with a lowest of 30 and 45
                // learned, max is 30 and the bar is full. A lowest of 0 gives max 1, so the bar is
                // empty with nothing learned and full with any learning.
                bar.setMax(Math.max(item.getLowestLearnTime(), 1));
                bar.setProgress(Math.min(item.getLearnTime(), bar.getMax()));
            }
        };
        recyclerView.setAdapter(mAdapter);
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().getProgress(stepId);
            }
        });
        DialogManager.showNetLoadingView(this);
        getPresenter().getProgress(stepId);
    }

    /**
     * Called by the presenter on success; a null bean leaves the screen as it is.
     */
    public void showData(CourseProgressBean bean) {
        // The indicator stops before the null check, so an empty answer still ends a
        // pull-to-refresh.
        mPtrFrame.refreshComplete();
        if (EmptyUtil.isEmpty(bean)) {
            return;
        }
        mBean = bean;
        checkStepStatus(bean.stepStatus);
        // toolName wins over stepName; if both are empty, the title from the intent stays.
        if (!TextUtils.isEmpty(bean.toolName)) {
            initTitle(bean.toolName);
        } else if (!TextUtils.isEmpty(bean.stepName)) {
            initTitle(bean.stepName);
        }
        // Learned time is summed from the courses: courses at 20 and 35 minutes with 60 required
        // show "已学时间:55分钟/要求60分钟".
        int learned = 0;
        if (bean.getCourseList() != null) {
            for (CoursesBean course : bean.getCourseList()) {
                learned += course.getLearnTime();
            }
        }
        // A finish flag of 1 appends (已完成); any other value appends (未完成).
        mLearnTimeTv.setText(new SpannableHelper("已学时间:" + learned + "分钟/要求" + bean.getRequireLearnTime() + "分钟"
                + (bean.getFinishFlag() == 1 ? "(已完成)" : "(未完成)")).partNumColor(getResources().getColor(R.color.text_red)));
        mAskTv.setText(new SpannableHelper("完成要求:\t" + bean.completeConditionDesc).partNumColor(getResources().getColor(R.color.text_red)));
        mDateTv.setText("环节时间:" + bean.beginTime + "-" + bean.endTime);
        // Rows are replaced, not appended, on every answer; a null course list leaves the list
        // empty.
        mList.clear();
        if (bean.getCourseList() != null) {
            mList.addAll(bean.getCourseList());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void describe() {
        // Before the first successful load, tapping the header does nothing.
        if (EmptyUtil.isEmpty(mBean)) {
            return;
        }
        Intent intent = new Intent(this, AskDetailActivity.class);
        intent.putExtra("params1", mBean.completeConditionDesc);
        // The detail screen gets the condition, the begin-end range and the step description as
        // params1 to params3.
        intent.putExtra("params2", mBean.beginTime + "-" + mBean.endTime);
        intent.putExtra("params3", mBean.stepDesc);
        ActivityUtils.startWithAnim(this, intent);
    }
}
