/*
 * Shows a study step's courses as checkable rows, lets the learner pick courses while the step's
 * selection window is open, and submits the picks through the presenter. onCreate reads the step
 * id, binds the views, builds the adapter over the presenter's course list and requests the data.
 * setViewData, showCourses, setCategoryTitle and showSubmitSuccess are the public entry points for
 * loaded data and results. Each checkbox toggle updates the item's chooseStatus and re-checks a
 * running course count or hour total against the step's requirement mode. The submit button is
 * enabled only when that rule is met. Courses already chosen when the data arrived stay locked.
 */
package cn.com.obdarix.tx.business.studytask.choosecourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.task.AskDetailActivity;
import cn.com.obdarix.tx.factory.studytask.CourseListBean;
import cn.com.obdarix.tx.factory.studytask.CoursesBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.common.view.CustomDialog;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DateUtil;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.SpannableHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：选课页面
 */
@RequiresPresenter(ChooseCoursePresenter.class)
public class ChooseCourseActivity extends BaseActivity<ChooseCoursePresenter> {

    @BindView(R.id.choose_category_layout)
    RelativeLayout mCategoryLayout;
    @BindView(R.id.choose_category_tv)
    TextView mCategoryTv;
    @BindView(R.id.choose_category_iv)
    ImageView mCategoryIv;
    @BindView(R.id.choose_ask_tv)
    TextView mAdkTv;
    @BindView(R.id.popBg)
    View mPopBg;
    @BindView(R.id.choose_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.choose_btn)
    TextView mChooseBtn;
    @BindView(R.id.choose_hint_tv)
    TextView mChooseHintTv;
    @BindView(R.id.choose_layout)
    LinearLayout mRootView;

    private static final int SUBMIT = 0;
    private static final int UNSUBMIT = 1;
    /**
     * These are the values of CoursesBean chooseStatus (0 unchosen, 1 chosen); checkResult and the
     * count and hours methods also take them as the direction of a toggle.
     */
    private static final int UNCHOOSED = 0;
    private static final int CHOOSED = 1;
    /**
     * Running number of chosen courses. setViewData seeds it with the courses already chosen, and
     * each accepted toggle moves it by one.
     */
    private int mChooseCount;
    /**
     * Running total of chosen course hours, seeded and updated the same way; it is compared
     * against the limits only in hours mode.
     */
    private double mChooseRequirement;
    private String stepId;
    private String TAG = getClass().getSimpleName();
    /**
     * Set by remindCourseChoose from the step's begin and end times and cleared after a successful
     * submit. While it is false and course info is loaded, checkboxes are disabled.
     */
    private boolean canChooseCourse;
    public CourseListBean mCourseInfo;

    /**
     * Requirement mode from the loaded step: 1 checks total hours, 2 checks course count with an
     * upper limit, and any other value checks course count with the upper limit dropped when the
     * value is 0.
     */
    private int mRequirement;

    //开始选课以前，已经选好的课程
    private List<CoursesBean> mAlreadyCourseList = new ArrayList<>();

    ChooseCoursePresenter mPresenter;

    private OnionRecycleAdapter<CoursesBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The step id from extra "params1" is later sent both to getList and to the submit call.
        stepId = intent.getStringExtra("params1");
        setContentView(R.layout.activity_choose_course);
        // Binding must come after setContentView so the annotated fields and click handlers find
        // their views; initView relies on those fields right after.
        butterknife.ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitleLeftIcon(R.mipmap.back_arrow, null);
        // Submit starts disabled; only a toggle that satisfies the requirement enables it.
        setChooseBtnStatus(0);
        mPresenter = getPresenter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter starts on the presenter's mCourseBeanList; showCourses later swaps the data
        // in with setNewData.
        mAdapter = new OnionRecycleAdapter<CoursesBean>(R.layout.item_choose_course, getPresenter().mCourseBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, CoursesBean item) {
                super.convert(holder, item);
                TextView name_tv = (TextView) holder.getView(R.id.item_choose_course);
                name_tv.setText(item.getCourseName());
                TextView category_tv = (TextView) holder.getView(R.id.item_choose_category);
                TextView classHour_tv = (TextView) holder.getView(R.id.item_choose_classhour);
                TextView number_tv = (TextView) holder.getView(R.id.item_choose_number);
                category_tv.setText(String.format(getString(R.string.brackets_text), item.getModuleName()));
                // Hours show with two decimals, e.g. 1.5 becomes "1.50学时".
                classHour_tv.setText(String.format(Locale.CHINA, "%.2f", item.getCourseHours()) + "学时");
                number_tv.setText(item.getChooseCount() + "人已选");
                CheckBox chooseBox = (CheckBox) holder.getView(R.id.item_choose_box);
                //判断哪些状态应该被check
                if (item.getChooseStatus() == UNCHOOSED) {
                    chooseBox.setChecked(false);
                } else {
                    chooseBox.setChecked(true);
                }
                // The click listener is attached again on every bind so it captures the item now
                // shown in this recycled row.
                onchecked(chooseBox, item);
                // Rows are recycled, so a box disabled for an earlier item is re-enabled here
                // before the two lock rules below are applied again.
                chooseBox.setEnabled(true);

                //如果不在选课时间段内，设置为不交互
                if ((mCourseInfo != null) && !canChooseCourse) {
                    chooseBox.setEnabled(false);
                }
                //选课开始以前，数据列表中已经选了一些课程，不让修改
                if (!mAlreadyCourseList.isEmpty()) {
                    // contains matches through CoursesBean.equals against the courses chosen at
                    // load time.
                    if (mAlreadyCourseList.contains(item)) {
                        chooseBox.setEnabled(false);
                    }
                }
            }
        };
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                CoursesBean course = mAdapter.getItem(i);
                // Advisory text with the course's lowest and highest learning times in minutes;
                // the dialog also shows the module name in brackets.
                String content = "建议:最低学时" + course.getLowestLearnTime() + "分钟,"
                        + "最高学时" + course.getHighestLearnTime() + "分钟";
                String description = course.getCourseIntroduction();
                // A missing introduction becomes an empty string before it reaches the dialog.
                if (TextUtils.isEmpty(description)) {
                    description = "";
                }
                DialogManager.showCourseInfoDialog(ChooseCourseActivity.this, 0, course.getCourseName(),
                        "[" + course.getModuleName() + "]", content, description);
            }
        });
        mRecycler.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        // Concatenating with "" turns a null stepId into the text "null" instead of passing null.
        mPresenter.getList(stepId + "");
    }

    /**
     * 条目是否被选择
     */
    private void onchecked(CheckBox chooseBox, CoursesBean item) {
        // The lock rules from convert are checked again on click, because a row bound before data
        // arrived or before the window closed can still be enabled.
        chooseBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //如果不在选课时间段内，设置为不交互
                if ((mCourseInfo != null) && (!canChooseCourse)) {
                    chooseBox.setEnabled(false);
                    return;
                }
                //选课开始以前，数据列表中已经选了一些课程，不让修改
                if (!mAlreadyCourseList.isEmpty()) {
                    if (mAlreadyCourseList.contains(item)) {
                        chooseBox.setEnabled(false);
                        return;
                    }
                }
                double hours = item.getCourseHours();
                // The CheckBox has already toggled itself, so this is the new choice. chooseStatus
                // is set to match, the totals are re-checked, and then the presenter gets the
                // changed item.
                boolean isChecked = ((CheckBox) view).isChecked();
                if (isChecked) {
                    item.setChooseStatus(CHOOSED);
                    checkResult(CHOOSED, hours);
                } else {
                    item.setChooseStatus(UNCHOOSED);
                    checkResult(UNCHOOSED, hours);
                }
                getPresenter().updateCourseList(item);
            }
        });
    }


    /**
     * Dispatch on mRequirement: 1 goes to the hours check and 2 to the count check with an upper
     * limit. Any other value goes to the two-argument count check, where 0 lifts the upper limit.
     */
    private void checkResult(int isChecked, double hours) {
        int requirement = mRequirement;
        if (requirement == 1) {
            countRequirement(isChecked, hours);
        } else if (requirement == 2) {
            countRequireCourseCount(isChecked);
        } else {
            countRequireCourseCount(isChecked, requirement);
        }
    }

    @OnClick(R.id.title_left_layout)
    public void leftImageBack() {
        finish();
    }

    @OnClick(R.id.title_right_layout)
    public void detail() {
        Intent intent = new Intent(this, AskDetailActivity.class);
        // Reads mCourseInfo fields directly, so it depends on setViewData having run; the window
        // is passed as "begin-end".
        intent.putExtra("params1", mCourseInfo.completeConditionDesc);
        intent.putExtra("params2", mCourseInfo.beginTime + "-" + mCourseInfo.endTime);
        intent.putExtra("params3", mCourseInfo.stepDesc);
        startActivity(intent);
    }

    @OnClick(R.id.choose_category_layout)
    public void chooseCategory() {
        // Passes the current category text, trimmed, together with the popup's anchor, background
        // and arrow views.
        mPresenter.showPop(mCategoryLayout, mPopBg, mCategoryIv, mCategoryTv.getText().toString().trim());
    }

    @OnClick(R.id.choose_btn)
    public void chooseCourseSubmit() {

        // Submitting needs confirmation: the right button "确定" dismisses and calls submit, and the
        // left one only dismisses.
        final CustomDialog mDialog = new CustomDialog(this, 0);
        mDialog.setMessage("提交选课后无法修改,确定提交吗?");
        mDialog.setIcon(true, R.mipmap.icon_img_remind);
        mDialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                mDialog.dismiss();
            }
        });
        mDialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                mDialog.dismiss();
                submit();
            }
        });
        mDialog.show();
    }

    /*提交选课*/
    private void submit() {
        // The presenter builds the id string from its course data; the string is logged and sent
        // with the step id.
        String chooseCourseStepIds = mPresenter.getChooseCourseStepIds();
        LogUtil.i(TAG + " chooseCourseStepIds = " + chooseCourseStepIds);
        mPresenter.chooseCourseSubmit(stepId, chooseCourseStepIds);
    }

    public void setViewData(CourseListBean courseListBen) {
        mCourseInfo = courseListBen;
        // remindCourseChoose reads beginTime and endTime from mCourseInfo, so it must run after
        // the assignment above.
        remindCourseChoose();
        if (mCourseInfo != null) {
            setTitleRightText("详情", null);
            initTitle(mCourseInfo.stepName);
        }
        mRequirement = courseListBen.getRequirement();

        // Courses already chosen in the loaded data seed mChooseCount and mChooseRequirement and
        // go into mAlreadyCourseList. Later toggles count on top of them, and those rows stay
        // locked. Example: two pre-chosen courses of 1.5 and 2.0 hours start the totals at 2
        // courses and 3.5 hours.
        for (CourseListBean.CourseList courseList : courseListBen.getCourseList()) {
            List<CoursesBean> courseBeanList = courseList.getCourses();
            for (CoursesBean courseBean : courseBeanList) {
                //遍历包含选课数据的bean,找出被选择的
                if (courseBean.getChooseStatus() == CHOOSED) {
                    mChooseCount++;
                    mChooseRequirement += courseBean.getCourseHours();
                    mAlreadyCourseList.add(courseBean);
                }
            }
        }

        int stepStatus = courseListBen.stepStatus;
        // Status 1 shows the step's tips as a toast; every other status goes to checkStepStatus.
        if (stepStatus == 1) {
            showToastAsk(courseListBen);
        } else {
            checkStepStatus(stepStatus);
        }
        // The starting hint is "completed" for status 2 and "not yet unlocked" for status 0; any
        // other status starts at "no course chosen".
        if (mCourseInfo.stepStatus == 2) {
            setChooseHint("已完成选课");
        } else if (stepStatus == 0) {
            setChooseHint("还未解锁该环节");
        } else {
            setChooseHint("还没有选择课程");
        }
        // Only the "选课要求:" prefix is coloured red; the tips after it keep the default colour.
        mAdkTv.setText(new SpannableHelper("选课要求:" + courseListBen.getTips()).
                partTextViewColor("选课要求:", getResources().getColor(R.color.text_red)));
    }

    //  改变提交按钮状态
    public void setChooseBtnStatus(int status) {

        // Only 1 enables the button with the selector background; 0 or any other value disables it
        // with a flat colour.
        if (status != 1) {
            mChooseBtn.setEnabled(false);
            mChooseBtn.setBackgroundColor(getResources().getColor(R.color.little_white));
        } else {
            mChooseBtn.setEnabled(true);
            mChooseBtn.setBackground(getResources().getDrawable(R.drawable.choose_course_btn_selector));
        }
    }

    public void showToastAsk(CourseListBean item) {
        showToast(item.getTips());
    }

    /*
     * 按选课门数校验
     */
    public void countRequireCourseCount(int isChecked) {

        // Example with getRequireCourseCount 3. Going from 2 to 3 reaches the last branch: "符合要求",
        // submit enabled. A count of 4 gives "超出限制", 1 or 2 gives "课程数量不够", and 0 disables with
        // "还没有选择课程".
        if (isChecked == CHOOSED) {
            mChooseCount++;
        } else {
            mChooseCount--;
        }
        LogUtil.i(TAG + " mChooseCount=" + mChooseCount);
        //要求条件为0时，选了课程即可提交
        if (mRequirement == 0 && mChooseCount > 0) {
            setChooseBtnStatus(1);
        }
        //选课数量不足
        if (mChooseCount < mCourseInfo.getRequireCourseCount() && mChooseCount > 0) {
            setChooseBtnStatus(0);
            setChooseHint("已选" + mChooseCount + "门课" + ",课程数量不够");
        } else if (mChooseCount > mCourseInfo.getRequireCourseCount()) {
            //已经超出数量
            setChooseBtnStatus(0);
            setChooseHint("已选" + mChooseCount + "门课" + ",超出限制");
        } else if (mChooseCount == 0) {
            setChooseBtnStatus(0);
            setChooseHint("还没有选择课程");
        } else {
            setChooseBtnStatus(1);
            setChooseHint("已选" + mChooseCount + "门课" + ",符合要求");
        }
    }

    /*
     * 按选课门数校验，requirement 为 0 时不检查上限
     */
    public void countRequireCourseCount(int isChecked, int requirement) {

        // Same flow as the one-argument version, except that requirement 0 skips the upper limit.
        // With a required count of 2, picking 5 courses still reaches the last branch and enables
        // submit.
        if (isChecked == CHOOSED) {
            mChooseCount++;
        } else {
            mChooseCount--;
        }
        LogUtil.i(TAG + " mChooseCount=" + mChooseCount);
        //要求条件为0时，选了课程即可提交
        if (mRequirement == 0 && mChooseCount > 0) {
            setChooseBtnStatus(1);
        }
        //选课数量不足
        if (mChooseCount < mCourseInfo.getRequireCourseCount() && mChooseCount > 0) {
            setChooseBtnStatus(0);
            setChooseHint("已选" + mChooseCount + "门课" + ",课程数量不够");
        } else if (requirement != 0 && mChooseCount > mCourseInfo.getRequireCourseCount()) {
            //已经超出数量
            setChooseBtnStatus(0);
            setChooseHint("已选" + mChooseCount + "门课" + ",超出限制");
        } else if (mChooseCount == 0) {
            setChooseBtnStatus(0);
            setChooseHint("还没有选择课程");
        } else {
            setChooseBtnStatus(1);
            setChooseHint("已选" + mChooseCount + "门课" + ",符合要求");
        }
    }

    /*
     * 按选课学时校验
     */
    public void countRequirement(int isChecked, double hours) {

        // Example with lowest 4 and highest 6. Adding 2.5 then 2.0 gives 4.50, which is in range,
        // so submit is enabled with "已选4.50学时,符合要求". Adding another 2.0 gives 6.50, which is over
        // the limit and disables it.
        if (isChecked == CHOOSED) {
            mChooseRequirement += hours;
        } else {
            mChooseRequirement -= hours;
        }
        String learnHour = String.format(Locale.CHINA, "%.2f", mChooseRequirement);
        LogUtil.i(TAG + " mChooseRequirement=" + learnHour);
        if (mChooseRequirement < mCourseInfo.getRequireLowestHours() && mChooseRequirement > 0) {
            //学时不足
            setChooseBtnStatus(0);
            setChooseHint("已选" + learnHour + "学时" + ",课程学时不够");
        } else if ((mCourseInfo.getRequireHighestHours()) > 0
                && mChooseRequirement > mCourseInfo.getRequireHighestHours()) {
            setChooseBtnStatus(0);
            setChooseHint("已选" + learnHour + "学时" + ",超出限制");
        } else if (mChooseRequirement == 0) {
            setChooseBtnStatus(0);
            setChooseHint("还没有选择课程");
        } else {
            setChooseBtnStatus(1);
            setChooseHint("已选" + learnHour + "学时" + ",符合要求");
        }
    }

    public boolean isQualifie() {
        return false;
    }

    public void showEmpty() {

    }

    public void showCourses(List<CoursesBean> courses) {
        mAdapter.setNewData(courses);
        mAdapter.notifyDataSetChanged();
    }

    public void initPop() {
        mPresenter.initPop(this, getPresenter().getCategoryList(), mPopBg, mCategoryIv);
    }

    public void showSubmitSuccess() {
        // The dialog's message is the current hint text. Afterwards choosing is closed and submit
        // disabled, so rows bound from now on come up disabled.
        DialogManager.showWarmDialog(this, R.mipmap.icon_img_remind, "选课完成 ", mChooseHintTv.getText().toString());
        canChooseCourse = false;
        setChooseBtnStatus(0);
    }

    public void setCategoryTitle(String title) {
        mCategoryTv.setText(title);
        // The presenter filters its full course list down to the chosen category, and the result
        // replaces the adapter data.
        showCourses(getPresenter().getCoursesList(getPresenter().mCourseList, title));
    }

    public void setChooseHint(String hint) {
        mChooseHintTv.setText(new SpannableHelper(hint).partNumColor(
                getResources().getColor(R.color.text_red)));
    }

    private void remindCourseChoose() {
        String currentTime = DateUtil.getCurrentDate();
        String startTime = mCourseInfo.beginTime;
        String endTime = mCourseInfo.endTime;
        // canChooseCourse is false when comparing the current date with beginTime gives -1 or with
        // endTime gives 1. Any other pair of results sets it true.
        int ifStart = DateUtil.CompareDateString(currentTime, startTime);
        int ifEnd = DateUtil.CompareDateString(currentTime, endTime);
        if (ifStart == -1 || ifEnd == 1) {
            canChooseCourse = false;
        } else {
            canChooseCourse = true;
        }
    }
}
