/*
 * Home screen fragment that loads a project's home data through MainFragmentPresenter and renders
 * it: a banner, a stage progress strip, the activity title, the newest notice with an unread
 * marker, a theory score bar and a list of brief reports. loadData asks the presenter for the
 * payment flag and, when the user has a default project, for the home data. The presenter then
 * calls back showData, showEmpty, finishRefresh or setNeedPayMent. While needPayMent is true, most
 * entry clicks open RemindActivity instead of their target. isFront, true between onResume and
 * onPause, limits EventBus notice markers to when the fragment is in the foreground.
 */
package cn.com.obdarix.tx.business.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseFragment;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.brief.BriefActivity;
import cn.com.obdarix.tx.business.projectintroduce.ProjectIntroduceActivity;
import cn.com.obdarix.tx.business.studystatistics.StudyStatisticsActivity;
import cn.com.obdarix.tx.business.task.TaskActivity;
import cn.com.obdarix.tx.business.user.RemindActivity;
import cn.com.obdarix.tx.factory.main.HomeBean;
import cn.com.obdarix.tx.factory.main.LearnStatisticsBean;
import cn.com.obdarix.tx.factory.notice.NoticeBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.factory.studytask.ActiveBean;
import cn.com.obdarix.tx.factory.studytask.StageListBean;
import cn.com.obdarix.tx.helpers.BannerHelper;
import cn.com.obdarix.tx.helpers.eventbusbean.NoticeRemidBus;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.MyScrollView;
import com.zenveren.common.view.TViewUtil;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.ScreenUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/*
* 主页面
* */
@RequiresPresenter(MainFragmentPresenter.class)
public class MainFragment extends BaseFragment<MainFragmentPresenter> {
    @BindView(R.id.home_layout)
    LinearLayout mRootView;
    @BindView(R.id.home_forum_layout)
    ImageView homeForumLayout;

    @BindView(R.id.home_progress_bar)
    ProgressBar mStudyProgress;
    @BindView(R.id.home_sum_tv)
    TextView mSunTv;
    @BindView(R.id.home_sum_current_tv)
    TextView mSumCurrentTv;
    @BindView(R.id.home_progress_end)
    ImageView mProgressEndIv;

    @BindView(R.id.home_brief_recycler)
    RecyclerView mBriefRecycler;

    /**
     * Backing list for the brief adapter; showData points this field at the same list it hands to
     * setNewData, so the item click handler's position lookup matches the displayed rows.
     */
    private List<NoticeBean> mBriefList = new ArrayList<>();
    private OnionRecycleAdapter<NoticeBean> mBriefAdapter;
    @BindView(R.id.home_brief_line)
    View mBriefLine;
    @BindView(R.id.home_brief_line_max)
    View mBriefLineMax;
    @BindView(R.id.home_brief_layout)
    RelativeLayout mBrieflayout;
    @BindView(R.id.title_left_remind_iv)
    ImageView mRemindIv;
    @BindView(R.id.home_activity_title)
    TextView mActivityTitleTv;

    @BindView(R.id.home_notice_remind)
    ImageView mNoticeRemindIv;
    @BindView(R.id.home_notice_content)
    TextView mNoticeTv;
    /**
     * Written by the presenter from the payment response and read by needPay; it stays false until
     * that response arrives, so clicks before then are not gated.
     */
    private boolean needPayMent;

    private HomeBean mHomeBean;
    /**
     * Forum URL from the latest home data, passed to the browser in forum(); an empty value hides
     * the forum image in showData.
     */
    private String clubBBSUrl;
    /**
     * Set in onResume and cleared in onPause; only while it is true do NoticeRemidBus events show
     * the notice marker.
     */
    private boolean isFront = false;

    @BindView(R.id.home_tage_end_tv)
    TextView mTageEndTv;
    @BindView(R.id.home_tage_current_tv)
    TextView mTageCurrentTv;
    @BindView(R.id.home_tage_start_tv)
    TextView mTageStartTv;
    @BindView(R.id.home_tage_sum_iv)
    ImageView mTageSumIv;
    @BindView(R.id.home_tage_current_layout)
    RelativeLayout mTageCurrentLayout;
    @BindView(R.id.msv)
    MyScrollView msv;
    @BindView(R.id.banner)
    Banner mBanner;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView registers this fragment with EventBus and starts the first load; onDestroy
        // undoes the registration.
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserPicBus(NoticeRemidBus bus) {
        // Events received while paused are dropped; the marker is instead recomputed from the
        // saved notice id on the next showData.
        if (isFront) {
            setNoticeRemind(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep a reference to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread comment flag is re-read from preferences on every resume, so the title
        // reminder icon follows changes made on other screens.
        showRemind(PreferencesHelper.getInstance().isUnreadComment());
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    private void initView() {
        EventBus.getDefault().register(this);
        setTitleLeftIcon(true, R.mipmap.icon_home_mine_nor);
        setTitleText(true, "项目");
        setTitleRightText(true, "项目介绍");
        // Links the scroll view with mPtrFrame, the same pull-to-refresh frame that finishRefresh
        // completes.
        msv.setNestParent(mPtrFrame);
        // Banner height is a quarter of the screen height, e.g. a 1920 px screen gives a 480 px
        // banner.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(getActivity()) / 4));
        mBriefRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBriefRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Each brief row shows the NoticeBean's title, author real name, begin time and type name.
        mBriefAdapter = new OnionRecycleAdapter<NoticeBean>(R.layout.item_brief_layout, mBriefList) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeBean item) {
                super.convert(helper, item);
                TextView mTitleTv = helper.getView(R.id.item_brief_title);
                TextView mWriterTv = helper.getView(R.id.item_brief_name);
                TextView mPostTimeTv = helper.getView(R.id.item_brief_date);
                TextView mTypeName = helper.getView(R.id.type_name_tv);
                mTitleTv.setText(item.title);
                mWriterTv.setText(item.createUserRealname);
                mPostTimeTv.setText(item.beginTime);
                mTypeName.setText(item.typeName);
            }
        };
        mBriefAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When payment is due, needPay has already opened RemindActivity, so the detail
                // screen is not opened.
                if (needPay()) {
                    return;
                }
                Intent mIntent = new Intent(getActivity(), NotifyNoticeDetailActivity.class);
                // The clicked notice's id and type name go to the detail screen as params1 and
                // params2.
                final NoticeBean mValue = mBriefList.get(position);
                mIntent.putExtra("params1", mValue.announcementId);
                mIntent.putExtra("params2", mValue.typeName);
                startActivity(mIntent);
            }
        });
        mBriefRecycler.setAdapter(mBriefAdapter);
        // First load; later loads come from pull-to-refresh, the empty-view retry and
        // onActivityResult.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh reruns loadData, which requests both the payment flag and the home data;
        // the presenter ends the refresh through finishRefresh.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                loadData();
            }
        });
        // Keeps horizontal drags from starting a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    public void showRemind(boolean unread) {
        // GONE rather than INVISIBLE, so the hidden icon also frees its space.
        int mvisibility = unread ? View.VISIBLE : View.GONE;
        mRemindIv.setVisibility(mvisibility);
    }

    /*
     * 左按钮，菜单键
     * */
    @OnClick(R.id.title_left_iv)
    public void shouMenu() {
        ((MainActivity) getActivity()).toggle();
    }

    /*
     * 右按钮，项目介紹
     * */
    @OnClick(R.id.title_right_tv)
    public void titleRight() {
        Intent mIntent = new Intent(getActivity(), ProjectIntroduceActivity.class);
        startActivity(mIntent);
    }

    /*
     * 社区通知
     * */
    @OnClick(R.id.home_notify_layout)
    public void notifyNotice() {
        if (needPay()) {
            return;
        }
        // Opening the notice list clears the marker; showData already saved the newest notice id
        // when it showed the marker.
        setNoticeRemind(false);
        Intent mIntent = new Intent(getActivity(), NotifyNoticeActivty.class);
        ActivityUtils.startWithAnim(getActivity(), mIntent);
    }

    /*
     * 我要学习
     * */
    @OnClick(R.id.home_study_layout)
    public void doStudy() {
        if (needPay()) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), TaskActivity.class);
        // Request code 0 is checked in onActivityResult, which reloads the home data when
        // TaskActivity returns RESULT_OK.
        startActivityForResult(mIntent, 0);
    }


    /**
     * 缴费
     */
    private boolean needPay() {
        // When payment is due, opens RemindActivity with params1 = 1 and returns true so the
        // caller stops its own navigation; otherwise it returns false and opens nothing.
        if (needPayMent) {
            Intent intent = new Intent(getActivity(), RemindActivity.class);
            intent.putExtra("params1", 1);
            ActivityUtils.startWithAnim(getActivity(), intent);
            return needPayMent;
        }
        return needPayMent;
    }

    /*
     * 活动训练
     * */
    @OnClick(R.id.home_activity_layout)
    public void doActivity() {
        if (needPay()) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), TaskActivity.class);
        // Same target as doStudy but with params1 = 1; it shares request code 0, so a RESULT_OK
        // return also reloads.
        mIntent.putExtra("params1", 1);
        startActivityForResult(mIntent, 0);
    }

    /*
     * 学习统计
     * */
    @OnClick(R.id.home_progress_layout)
    public void studyProgress() {
        if (needPay()) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), StudyStatisticsActivity.class);
        // Statistics are attached only after home data has loaded; before that the screen starts
        // without the extra.
        if (mHomeBean != null) {
            mIntent.putExtra("params1", mHomeBean.getLearnStatistics());
        }
        startActivity(mIntent);
    }

    /*
     *学员简报
     * */
    @OnClick(R.id.home_brief_btn)
    public void brief() {
        if (needPay()) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), BriefActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.home_forum_command_layout)
    public void forum() {
        if (needPay()) {
            return;
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("params1", clubBBSUrl);
        intent.putExtra("params2", "坊论坛");
        intent.putExtra("params4",true);
        startActivity(intent);
    }

    /**
     * Called by the presenter with non-null home data; besides homeBean, it also reads preferences
     * for the activity title and the last seen notice id.
     */
    public void showData(HomeBean homeBean) {
        mHomeBean = homeBean;
        clubBBSUrl = mHomeBean.clubBBSUrl;
        if (EmptyUtil.isEmpty(clubBBSUrl)) {
            homeForumLayout.setVisibility(View.GONE);
        } else {
            homeForumLayout.setVisibility(View.VISIBLE);
        }
        new BannerHelper(mBanner).update(homeBean.getBannerAdvertisements());
        StageListBean mActivityStageBean = homeBean.getActivityStage();
        if (mActivityStageBean != null) {
            // Stage index is compared as 1-based: e.g. index 1 of 5 gives the head style (0), 5 of
            // 5 the tail style (2), and 3 of 5 the middle style (1) showing "3". With a single
            // stage, index 1 matches the head branch first.
            int current = mActivityStageBean.getProcessStageIndex();
            int sum = mActivityStageBean.getStageList().size();
            if (current == 1) {
                showStudyStage(0, "1", "" + current, "" + sum);
            } else if (current == sum) {
                showStudyStage(2, "1", "" + current, "" + sum);
            } else {
                showStudyStage(1, "1", "" + current, "" + sum);
            }
        }
        // A title saved in preferences wins over the server's training stage name; with neither,
        // the placeholder "暂无活动" is shown.
        String activityTitle = PreferencesHelper.getInstance().getActivityTitle();
        if (!TextUtils.isEmpty(activityTitle)) {
            mActivityTitleTv.setText(activityTitle);
        } else {
            ActiveBean mTrainingStageBean = homeBean.getTrainingStage();
            if (mTrainingStageBean != null) {
                String title = "暂无活动";
                String mTitle = homeBean.getTrainingStage().getActivityName();
                title = TextUtils.isEmpty(mTitle) ? title : mTitle;
                mActivityTitleTv.setText(title);
            } else {
                mActivityTitleTv.setText("暂无活动");
            }
        }
        List<NoticeBean> mNotices = homeBean.getNotice();
        if (mNotices.isEmpty()) {
            setNoticeRemind(false);
            mNoticeTv.setText("无最新公告");
        } else {
            // Only the first notice is treated as the newest. A new id shows the marker and is
            // saved at once, so the next load shows no marker for it even if the notice was never
            // opened.
            int noticeId = mNotices.get(0).announcementId;
            int currentNoticeId = PreferencesHelper.getInstance().getLastNoticeId();
            if (currentNoticeId == noticeId) {
                setNoticeRemind(false);
            } else {
                setNoticeRemind(true);
                PreferencesHelper.getInstance().saveLastNoticeId(noticeId);
            }
            String content = mNotices.get(0).title;
            mNoticeTv.setText(content);
        }

        LearnStatisticsBean mLearnStatisticsBean = homeBean.getLearnStatistics();
        //理论完成度部分
        int fullScore = mLearnStatisticsBean.getFullScore();
        float totalScore = mLearnStatisticsBean.getTotalScore();
        int progress = 0;
        // Percentage is truncated to int, e.g. 45.5 of 60 gives 75.83, shown as 75.
        if (totalScore == 0) {
            progress = 0;
        } else {
            double value = (double) totalScore / fullScore * 100;
            progress = (int) value;
        }

        mStudyProgress.setProgress(progress);
        // Only an exact 100 switches the end icon to the orange image.
        if (progress == 100) {
            mProgressEndIv.setImageResource(R.mipmap.left_orange);
        }

        mSunTv.setText(fullScore + "分");
        // totalScore is a float, so it prints with a decimal, e.g. "45.0/" next to "60分".
        mSumCurrentTv.setText(totalScore + "/");

        // This local shadows the field; the field and adapter are only replaced when reports
        // exist, and an empty list just hides the whole brief section.
        List<NoticeBean> mBriefList = homeBean.getReports();
        if (mBriefList.isEmpty()) {
            showBriefState(false);
        } else {
            showBriefState(true);
            this.mBriefList = mBriefList;
            mBriefAdapter.setNewData(mBriefList);
        }
    }

    /*
     *  有简报显示，无简报隐藏
     *
     */
    private void showBriefState(boolean show) {
        int mvisibility = show ? View.VISIBLE : View.GONE;
        mBrieflayout.setVisibility(mvisibility);
        mBriefLine.setVisibility(mvisibility);
        mBriefLineMax.setVisibility(mvisibility);
        mBriefRecycler.setVisibility(mvisibility);
    }

    private void setNoticeRemind(boolean show) {
        mNoticeRemindIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /*
     * 加载出错显示页面
     **/
    public void showErrorView() {
        // Same texts as showEmpty, but no retry button or action is set.
        TViewUtil.EmptyViewBuilder.getInstance(getActivity()).setEmptyText("暂无数据").setActionText("我再试试").bindRootEmptyView(mRootView);
    }

    /*
     * 数据为空显示页面，可点击重试
     **/
    public void showEmpty() {
        final TViewUtil.EmptyViewBuilder builder = TViewUtil.EmptyViewBuilder.getInstance(getActivity()).setEmptyText("暂无数据").setActionText("我再试试").setShowButton(true);
        builder.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is removed before reloading so the normal content shows again;
                // another empty response binds it again.
                builder.unBindRootEmptyView(mRootView);
                loadData();
            }
        });
        builder.bindRootEmptyView(mRootView);
    }

    /**
     * @param i            0--头，1--中间，2--尾巴
     * @param currentStart //左的字
     * @param current      //中
     * @param currentEnd   //右的字
     */
    public void showStudyStage(int i, String currentStart, String current, String currentEnd) {
        // Head style highlights the start label with the img_home_current background and uses
        // tage_sum_right for the sum image. Middle style leaves both labels plain and shows the
        // current-index box. Tail style highlights the end label and uses tage_sum_left. Any other
        // i changes nothing.
        if (i == 0) {
            showStudyStage(R.mipmap.img_home_current, R.color.tage_current_color, currentStart,
                    0, R.color.ob_color_white, currentEnd, false, current, R.drawable.tage_sum_right);
        } else if (i == 1) {
            showStudyStage(0, R.color.ob_color_white, currentStart,
                    0, R.color.ob_color_white, currentEnd, true, current, 0);
        } else if (i == 2) {
            showStudyStage(0, R.color.ob_color_white, currentStart,
                    R.mipmap.img_home_current, R.color.tage_current_color, currentEnd, false, current, R.drawable.tage_sum_left);
        }
    }

    /**
     * Resource 0 clears a label's background. rateSource is used only when haveCurrent is false,
     * which hides the current box and shows the sum image instead.
     */
    private void showStudyStage(int startBackground, int startColor, String startText,
                                int endBackground, int endColor, String endText,
                                boolean haveCurrent, String currentText, int rateSource) {
        mTageStartTv.setBackgroundResource(startBackground);
        mTageStartTv.setTextColor(getResources().getColor(startColor));
        mTageStartTv.setText(startText);
        mTageEndTv.setBackgroundResource(endBackground);
        mTageEndTv.setTextColor(getResources().getColor(endColor));
        mTageEndTv.setText("" + endText);
        if (haveCurrent) {
            mTageCurrentLayout.setVisibility(View.VISIBLE);
            mTageCurrentTv.setText(currentText);
            mTageSumIv.setVisibility(View.GONE);
        } else {
            mTageCurrentLayout.setVisibility(View.GONE);
            mTageSumIv.setVisibility(View.VISIBLE);
            mTageSumIv.setBackgroundResource(rateSource);
        }

    }

    @Override
    public void loadData() {
        // The payment flag is requested on every load. Home data and the loading dialog follow
        // only when a default project exists, and both presenter callbacks dismiss that dialog.
        getPresenter().getNeedPayment();
        ProjectBean projectBean = TApplication.getInstance().userBean.defaultProject;
        if (projectBean != null) {
            DialogManager.showNetLoadingView(getActivity());
            getPresenter().getHomeData(projectBean.getProjectId(),
                    projectBean.getMainActivityId(), projectBean.clubId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both doStudy and doActivity start TaskActivity with request code 0.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * 刷新结束
     */
    public void finishRefresh() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    public void setNeedPayMent(boolean needPayMent) {
        // Called from the presenter's payment callback; it only affects clicks made after that.
        this.needPayMent = needPayMent;
    }


}
