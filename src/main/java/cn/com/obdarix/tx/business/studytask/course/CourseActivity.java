/*
 * Shows one study step's course: the step id and a status arrive as intent extras, and each
 * onResume asks CoursePresenter to load the course. A loaded course fills the collapsing header
 * and builds two fragments, course resources at index 0 and introduction at index 1, which the two
 * tabs switch by hiding and showing. A null response shows a retry view bound into mRootView
 * instead. fragments and currentTabIndex are shared by the tab clicks and setViewData, so a tab
 * chosen before loading decides which fragment appears after.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.studytask.CourseResBean;

import com.zenveren.common.view.TViewUtil;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.SpannableHelper;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

@RequiresPresenter(CoursePresenter.class)
public class CourseActivity extends BaseActivity<CoursePresenter> {

    @BindView(R.id.course_title)
    CollapsingToolbarLayout mCourseTitle;
    @BindView(R.id.head_layout)
    RelativeLayout mAskLayout;
    @BindView(R.id.tv_first)
    TextView mCompletDateTv;
    @BindView(R.id.tv_second)
    TextView mAskTv;
    @BindView(R.id.tv_third)
    TextView mDesctibeTv;
    @BindView(R.id.course_tab_tv_1)
    TextView mCourseResTv;
    @BindView(R.id.course_tab_tv_2)
    TextView mIntroduceTv;
    @BindView(R.id.course_tab_line_1)
    View mCourseResLine;
    @BindView(R.id.course_tab_line_2)
    View mIntroduceLine;
    @BindView(R.id.course_tab_1)
    RelativeLayout mTab1;
    @BindView(R.id.course_layout)
    CoordinatorLayout mCourseLayout;
    @BindView(R.id.root_layout)
    LinearLayout mRootView;
    /**
     * Read from the intent extras, with stepStatus defaulting to 0; setViewData uses the status
     * carried in the response instead.
     */
    private String stepId;
    private int stepStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepId = getIntent().getStringExtra("params1");
        stepStatus = getIntent().getIntExtra("params2", 0);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ImageView iv_more = findViewById(R.id.iv_more);
        iv_more.setVisibility(View.GONE);
        // Must be set before the first response arrives, since setViewData builds its transaction
        // from it.
        fragmentManager = getSupportFragmentManager();


    }


    /**
     * Null until showEmpty runs; showSuccess and onDestroy unbind it from mRootView only while it
     * is bound.
     */
    TViewUtil.EmptyViewBuilder builder;

    public void getData() {
        getPresenter().getCourse("" + stepId);
    }

    @OnClick({R.id.course_tab_1, R.id.course_tab_2})
    public void onClickView(View view) {
        // Tab 1 maps to index 0, the resources fragment; tab 2 maps to index 1, the introduction.
        int tabIndex = 0;
        switch (view.getId()) {
            case R.id.course_tab_1:
                tabIndex = 0;
                mCourseResTv.setTextColor(getResources().getColor(R.color.text_red));
                mIntroduceTv.setTextColor(getResources().getColor(R.color.black));
                mCourseResLine.setVisibility(View.VISIBLE);
                mIntroduceLine.setVisibility(View.GONE);

                break;
            case R.id.course_tab_2:
                tabIndex = 1;
                mCourseResTv.setTextColor(getResources().getColor(R.color.black));
                mIntroduceTv.setTextColor(getResources().getColor(R.color.text_red));

                mCourseResLine.setVisibility(View.GONE);
                mIntroduceLine.setVisibility(View.VISIBLE);
                break;
        }

        // Fragments are swapped only once they exist and when the index changes, yet
        // currentTabIndex is always updated, so tapping tab 2 before loading makes setViewData
        // show the introduction.
        if (currentTabIndex != tabIndex && !EmptyUtil.isEmpty(fragments)) {
            FragmentTransaction trx = fragmentManager.beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            trx.show(fragments[tabIndex]);
            trx.commit();
        }
        currentTabIndex = tabIndex;

    }

    private CourseResBean mCourseResBean;

    /**
     * 创建fragment视图
     */
    public void setViewData(CourseResBean courseResBean) {
        // This local status comes from the response and shadows the field read from the intent.
        int stepStatus = courseResBean.stepStatus;
        boolean falg = checkStepStatus(stepStatus);

        // The order is fixed to match tabIndex: resources first, then introduction. A reload
        // replaces the fragments of the previous load.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragments != null) for (Fragment f : fragments) transaction.remove(f);
        else for (Fragment f : fragmentManager.getFragments()) if (f.getId() == R.id.contentFrame) transaction.remove(f);
        fragments = new Fragment[]{CourseResFragment.newInstance(courseResBean, stepStatus),
                CourseIntroduceFragment.newInstance(1, courseResBean.getCourseIntroduction())};
        // Both fragments are added hidden and exactly one is shown below, so switching tabs later
        // never needs another add.
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.contentFrame, fragments[i]);
            transaction.hide(fragments[i]);
        }

        // When checkStepStatus returns false, the resources tab is hidden and the introduction is
        // shown and styled as selected, whatever currentTabIndex holds.
        if (falg) {
            transaction.show(fragments[currentTabIndex]);
        } else {
            mCourseResTv.setTextColor(getResources().getColor(R.color.black));
            mIntroduceTv.setTextColor(getResources().getColor(R.color.text_red));

            mCourseResLine.setVisibility(View.GONE);
            mIntroduceLine.setVisibility(View.VISIBLE);

            mTab1.setVisibility(View.GONE);

            transaction.show(fragments[1]);
        }
        transaction.commit();
    }

    @OnClick(R.id.course_back_iv)
    public void leftback() {
        finish();
    }


    /**
     * Swaps the retry view out for the course layout, fills the header texts and then rebuilds the
     * fragments.
     */
    public void showSuccess(CourseResBean courseResBean) {
        this.mCourseResBean = courseResBean;
        mCourseLayout.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.GONE);
        if (builder != null && builder.isBindView()) {
            builder.unBindRootEmptyView(mRootView);
        }
        mCourseTitle.setTitle(courseResBean.getCourseName());
        mCompletDateTv.setText("已学时间:" + courseResBean.getLearnTime() + "分钟");
        mAskTv.setText("完成要求:" + courseResBean.completeConditionDesc);
        // This styled text, with a tab after the colon and coloured with text_red through
        // SpannableHelper, replaces the plain text set just before.
        mAskTv.setText(new SpannableHelper("完成要求:\t" + courseResBean.completeConditionDesc).partNumColor(getResources().getColor(R.color.text_red)));
        mDesctibeTv.setText("环节时间:" + courseResBean.beginTime + "-" + courseResBean.endTime);
        setViewData(courseResBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so returning to the screen refreshes the
        // course and replaces its fragments.
        getData();
    }

    FragmentManager fragmentManager;
    private Fragment[] fragments;
    /**
     * Index of the visible tab, 0 or 1; it starts at the resources tab.
     */
    private int currentTabIndex = 0;

    /**
     * Hides the course layout and binds an empty view with a retry button into mRootView; the
     * retry unbinds it and loads again.
     */
    public void showEmpty() {
        initTitle("选课详情");
        mCourseLayout.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        builder = TViewUtil.EmptyViewBuilder.getInstance(this).setEmptyText("暂无数据").setActionText("我再试试").setShowButton(true);
        builder.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCourseLayout.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.GONE);
                builder.unBindRootEmptyView(mRootView);
                getData();
            }
        });
        builder.bindRootEmptyView(mRootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the empty view only if one was created and is still bound.
        if (builder != null) {
            if (builder.isBindView()) {
                builder.unBindRootEmptyView(mRootView);
            }
        }

    }
}
