/*
 * Shows the signed-in user's level, copper count and task list on a task screen. onCreate binds
 * the views, fills the header from the cached UserBean, builds the task list, and then redraws
 * from any cached UserTaskList through userTasksSucess. Later data arrives through
 * userTasksSucess, which also replaces the task list and help link, or through copperSucess, which
 * only refreshes the level header. The list field, the adapter and the help URL are shared between
 * those callbacks and the click handlers.
 */
package cn.com.obdarix.tx.business.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.user.CopperBean;
import cn.com.obdarix.tx.factory.user.UserTaskBean;
import cn.com.obdarix.tx.factory.user.UserTaskList;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.RoundCornerProgressBar;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(BeanTaskPresenter.class)
public class BeanTaskActivity extends BaseActivity<BeanTaskPresenter> {

    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.userbean_name)
    TextView userbeanName;
    @BindView(R.id.userbean_gender)
    ImageView userbeanGender;
    @BindView(R.id.start_v)
    TextView startV;
    @BindView(R.id.bean_progress_bar)
    RoundCornerProgressBar beanProgressBar;
    @BindView(R.id.end_v)
    TextView endV;
    @BindView(R.id.xuedou_count)
    TextView xuedouCount;
    @BindView(R.id.tv_bean_note)
    TextView tv_bean_note;
    @BindView(R.id.end_im)
    ImageView end_im;


    @BindView(R.id.task_recyclerview)
    RecyclerView task_recyclerview;
    @BindView(R.id.about_bean)
    RelativeLayout aboutBean;
    /**
     * Created in initListView, so any call to userTasksSucess must come after that or setNewData
     * fails on null.
     */
    OnionRecycleAdapter<UserTaskBean> mAdapter;
    /**
     * Help page URL for the about_bean link; it stays null until userTasksSucess stores one.
     */
    private String webUrl;
    /**
     * Kept pointing at the same list the adapter holds (reassigned in userTasksSucess), so item
     * clicks index the rows that are shown.
     */
    private List<UserTaskBean> userTaskBeanList = new ArrayList<>();
    /**
     * Image options (memory and disk caching, EXIF-aware) passed to the list adapter.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_task);
        // Must run before initHeadUserInfo and initListView, which use the bound view fields.
        ButterKnife.bind(this);
        initTitle("任务");
        initHeadUserInfo();
        initListView();
        // Cached task data lets the screen draw at once; with no cache it stays empty until a
        // success callback runs.
        UserTaskList bean = PreferencesHelper.getInstance().getBean(UserTaskList.class);
        if (!EmptyUtil.isEmpty(bean)) {
            userTasksSucess(bean.levelInfo, bean.copperExpDescriptionUrl, bean.tasks);
        }
    }

    private void initHeadUserInfo() {
        UserBean bean = PreferencesHelper.getInstance().getBean(UserBean.class);
        userbeanName.setText(bean.realName);
        ivAvatar.setImageURI(Uri.parse("" + bean.userLogo));
        // Gender 1 picks the male icon and 2 the female icon; any other value leaves the layout's
        // default image.
        if (bean.gender == 1) userbeanGender.setImageResource(R.mipmap.img_side_men);
        if (bean.gender == 2) userbeanGender.setImageResource(R.mipmap.img_side_woman);

    }

    @OnClick({R.id.title_left_layout, R.id.about_bean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.about_bean:
                // Opens the in-app browser with the stored help URL (params1) and a fixed page
                // title (params2); before any task data loads, the URL sent is null.
                startActivity(new Intent(this, BrowserActivity.class)
                        .putExtra("params1", webUrl)
                        .putExtra("params2", "学豆及等级说明"));
                break;
        }
    }

    private void initListView() {
        task_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each row shows the task name and its description in parentheses, using the shared
        // userTaskBeanList as backing data.
        mAdapter = new OnionRecycleAdapter<UserTaskBean>(R.layout.item_bean_task, userTaskBeanList, option) {
            @Override
            protected void convert(BaseViewHolder helper, UserTaskBean item) {
                super.convert(helper, item);
                TextView tv_task_title = (TextView) helper.getView(R.id.tv_task_title);
                TextView tv_task_desc = (TextView) helper.getView(R.id.tv_task_desc);
                tv_task_title.setText(item.getName());
                tv_task_desc.setText("(" + item.getDescription() + ")");
                // Colors come as strings that Color.parseColor must accept, such as "#FF8800", or
                // it throws IllegalArgumentException; an empty value keeps whatever color the
                // row's TextView already has.
                if (!TextUtils.isEmpty(item.getNameColor())) {
                    tv_task_title.setTextColor(Color.parseColor(item.getNameColor()));
                }
                if (!TextUtils.isEmpty(item.getDescColor())) {
                    tv_task_desc.setTextColor(Color.parseColor(item.getDescColor()));
                }


            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against an empty list or a null entry at the clicked position by only
                // logging the list size instead of opening a page.
                if (EmptyUtil.isEmpty(userTaskBeanList) || EmptyUtil.isEmpty((Object) userTaskBeanList.get(position))) {
                    LogUtil.e("列表是==" + userTaskBeanList.size());
                } else {
                    UserTaskBean userTaskBean = userTaskBeanList.get(position);
                    // Opens the task's detail page in the browser, titled with the task name.
                    startActivity(new Intent(BeanTaskActivity.this.mContext, BrowserActivity.class)
                            .putExtra("params1", userTaskBean.getDetailPageUrl())
                            .putExtra("params2", userTaskBean.getName()));
                }
            }
        });
        task_recyclerview.setAdapter(mAdapter);
    }

    /**
     * Redraws the level header from the level info, then stores the help URL and swaps the
     * adapter's data and the click-lookup list to the new tasks together.
     */
    public void userTasksSucess(CopperBean bean, String copperExpDescriptionurl, List<UserTaskBean> userTaskBeans) {
        int startValue = bean.currentLevel;
        startV.setText("" + startValue);
        int endValue = bean.nextLevel;
        int nextCurrentLevelExp = bean.levelUpExp;
        // The next level goes through EmptyUtil; when it counts as present, the arrow icon shows
        // and the note gives the experience still needed, otherwise the icon hides and the note
        // reports the top level.
        if (!EmptyUtil.isEmpty(Integer.valueOf(endValue))){
            end_im.setVisibility(View.VISIBLE);
            tv_bean_note.setText("距离V"+endValue+"还有"+nextCurrentLevelExp+"经验");
        }else {
            end_im.setVisibility(View.GONE);
            tv_bean_note.setText("已是最大等级，距最大经验值还有"+nextCurrentLevelExp+"经验");
        }
        endV.setText("" + endValue);
        xuedouCount.setText("" + bean.copper);
        // The bar's maximum is current experience plus experience still needed, so with exp 300
        // and levelUpExp 200 the max is 500 and progress 300 fills it to 60%.
        beanProgressBar.setMax(bean.exp + nextCurrentLevelExp);
        beanProgressBar.setProgress(bean.exp);

        this.webUrl = copperExpDescriptionurl;
        this.userTaskBeanList = userTaskBeans;
        mAdapter.setNewData(userTaskBeans);
    }

    /**
     * Refreshes only the level, copper and progress header, with the same rules as
     * userTasksSucess; the task list and help URL stay as they were.
     */
    public void copperSucess(CopperBean bean) {
        int startValue = bean.currentLevel;
        startV.setText("" + startValue);
        int endValue = bean.nextLevel;
        int nextCurrentLevelExp = bean.levelUpExp;
        if (!EmptyUtil.isEmpty(Integer.valueOf(endValue))){
            end_im.setVisibility(View.VISIBLE);
            tv_bean_note.setText("距离V"+endValue+"还有"+nextCurrentLevelExp+"经验");
        }else {
            end_im.setVisibility(View.GONE);
            tv_bean_note.setText("已是最大等级，距最大经验值还有"+nextCurrentLevelExp+"经验");
        }
        endV.setText("" + endValue);
        xuedouCount.setText("" + bean.copper);
        beanProgressBar.setMax(bean.exp + nextCurrentLevelExp);
        beanProgressBar.setProgress(bean.exp);
    }
}
