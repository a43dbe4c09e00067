/*
 * Loads the selectable courses of a study step, lets the user filter them by module through a
 * drop-down popup, and submits the chosen courses. getList and chooseCourseSubmit store signed
 * request parameters in fields and then start one of two restartable requests whose factories read
 * those fields. The list response fills mCourseList and the category list and drives the activity.
 * updateCourseList writes a course's choose status back into mCourseList, and
 * getChooseCourseStepIds later reads the same mCourseList to build the submit value. initPop must
 * run before showPop, which does nothing while the popup is null.
 */
package cn.com.obdarix.tx.business.studytask.choosecourse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.CourseListBean;
import cn.com.obdarix.tx.factory.studytask.CoursesBean;

import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerItemDecoration;
import com.zenveren.utils.AnimaHelper;
import com.zenveren.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ChooseCoursePresenter extends BasePresenter<ChooseCourseActivity> {

    /**
     * Ids of the two restartable requests registered in onCreate and started by getList and
     * chooseCourseSubmit.
     */
    private static final int REQUEST_LIST = 2;
    private static final int REQUEST_SUBMIT = 3;
    /**
     * Signed query parameters for the list request; the list factory reads this field only when
     * the request runs.
     */
    HashMap<String, String> body;
    /**
     * Signed form body for the submit request, set by chooseCourseSubmit just before it starts
     * that request.
     */
    FormBody formBody;
    private PopupWindow mCategoryPop;

    /**
     * Module names for the popup, with "全部模块" (all modules) first; filled by setCategoryList.
     */
    private List<String> mCategoryList = new ArrayList<>();

    /**
     * Modules of the latest list response; null until one arrives, read by getChooseCourseStepIds
     * and changed in place by updateCourseList.
     */
    public List<CourseListBean.CourseList> mCourseList;

    public List<CoursesBean> mCourseBeanList = new ArrayList<>();

    int i = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads body each time the request runs, so getList must set the field before
        // calling start.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<CourseListBean>>>() {
            @Override
            public Observable<OpenResponse<CourseListBean>> call() {
                return TApplication.getServerAPI().getChooseCourses(body);
            }
        }, new NetCallBack<ChooseCourseActivity, CourseListBean>() {
            @Override
            public void callBack(ChooseCourseActivity v, CourseListBean courseListBean) {
                if (courseListBean != null) {
                    // mCourseList and the activity's header are set even when the response holds
                    // no course list; only the category, course and popup steps below are skipped
                    // then.
                    mCourseList = courseListBean.getCourseList();
                    v.setViewData(courseListBean);
                    if (courseListBean.getCourseList() == null) {
                        return;
                    }
                    // Categories are filled before the first course list is shown, which holds
                    // every module's courses, and before the activity's initPop runs.
                    setCategoryList(courseListBean.getCourseList());
                    v.showCourses(getCoursesList(courseListBean.getCourseList(), "全部模块"));
                    v.initPop();

                } else {
                    // A null response shows the empty view, whose retry action asks the activity
                    // to load the data again.
                    v.showEmpty(v.mRootView, new Action1<String>() {
                        @Override
                        public void call(String s) {
                            v.getData();
                        }
                    });
                }
            }
        }, new BaseToastNetError<ChooseCourseActivity>() {
            @Override
            public void call(ChooseCourseActivity chooseCourseActivity, Throwable throwable) {
                super.call(chooseCourseActivity, throwable);
            }
        });

        restartableFirst(REQUEST_SUBMIT, new Func0<Observable<OpenResponse<String>>>() {
            @Override
            public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().chooseCourseSubmit(formBody);

            }
        }, new NetCallBack<ChooseCourseActivity, String>() {
            @Override
            public void callBack(ChooseCourseActivity v, String result) {
                v.showSubmitSuccess();
            }
        }, new BaseToastNetError<ChooseCourseActivity>() {
            @Override
            public void call(ChooseCourseActivity chooseCourseActivity, Throwable throwable) {
                super.call(chooseCourseActivity, throwable);
            }
        });

    }

    public void getList(String stepID) {
        // The local map shadows the field; it is signed by signGet and the result replaces body
        // before the request starts.
        HashMap<String, String> body = new HashMap<>();
        body.put("stepId", stepID);
        this.body = signGet(body);
        start(REQUEST_LIST);
    }

    public void chooseCourseSubmit(String stepId, String stepIds) {
        HashMap<String, String> body = new HashMap<>();
        body.put("stepId", stepId);
        body.put("chooseCourseStepIds", stepIds);
        // The signed form must replace formBody before start, because the submit factory reads
        // that field when it runs.
        formBody = signPost(body);
        start(REQUEST_SUBMIT);
    }

    /**
     * 获取选择课程的StepIds
     */
    public String getChooseCourseStepIds() {
        // Walks every course of every module and appends the step id of each one whose
        // chooseStatus is 1, each followed by a comma; mCourseList must already hold a list
        // response.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mCourseList.size(); i++) {
            for (int j = 0; j < mCourseList.get(i).getCourses().size(); j++) {
                CoursesBean aa = mCourseList.get(i).getCourses().get(j);
                if (aa.getChooseStatus() == 1) {
                    buffer.append(aa.getChooseCourseStepId());
                    buffer.append(",");
                }
            }
        }

        // drop the trailing separator, if any course was chosen
        int lastComma = buffer.lastIndexOf(",");
        // For chosen ids 5 and 9 the buffer holds "5,9," and becomes "5,9"; with nothing chosen no
        // comma exists and an empty string is returned.
        if (lastComma >= 0) {
            buffer.delete(lastComma, buffer.length());
        }
        return buffer.toString();
    }

    /**
     * 每次选择课程后，修改体验CourseList 数据源中的currentBean
     */
    public void updateCourseList(CoursesBean currentBean) {
        // Copies the new status onto every course in every module whose courseId matches, so a
        // course listed under two modules is updated in both.
        for (int i = 0; i < mCourseList.size(); i++) {
            for (int j = 0; j < mCourseList.get(i).getCourses().size(); j++) {
                CoursesBean aa = mCourseList.get(i).getCourses().get(j);
                if (currentBean.getCourseId() == aa.getCourseId()) {
                    aa.setChooseStatus(currentBean.getChooseStatus());
                }
            }
        }
    }

    /**
     * With "全部模块" each module's courses are appended to a new list; with a module name the result
     * becomes that module's own course list, the last match winning. For modules A and B, "全部模块"
     * gives A's courses then B's, "B" gives B's list, and an unknown name gives an empty list.
     */
    public List<CoursesBean> getCoursesList(List<CourseListBean.CourseList> courseLists, String moduleName) {
        List<CoursesBean> courseBeens = new ArrayList<>();
        for (int i = 0; i < courseLists.size(); i++) {
            if (moduleName.equals(courseLists.get(i).getModuleName())) {
                courseBeens = courseLists.get(i).getCourses();
            } else if ("全部模块".equals(moduleName)) {
                courseBeens.addAll(courseLists.get(i).getCourses());
            }
        }
        return courseBeens;
    }

    public List<String> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Appends each module name, then inserts "全部模块" at index 0, so modules A and B give [全部模块, A,
     * B].
     */
    public void setCategoryList(List<CourseListBean.CourseList> categoryList) {

        for (int i = 0; i < categoryList.size(); i++) {
            String str = categoryList.get(i).getModuleName();

            mCategoryList.add(str);

        }
        mCategoryList.add(0, "全部模块");

    }

    /**
     * TextView of each popup row keyed by its text, recorded as rows are bound, so showPop can
     * recolour the rows.
     */
    private HashMap<String, TextView> mModels;

    /**
     * Builds the category popup at full screen width; indicator and popBg are only touched by the
     * dismiss listener, which rotates indicator back and hides popBg.
     */
    public void initPop(final Activity context, List<String> categoryList, final View popBg, final ImageView indicator) {
        mModels = new HashMap<>();

        View popview = context.getLayoutInflater().inflate(R.layout.pop_choose_layout, null);
        mCategoryPop = new PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mCategoryPop.setWidth(ScreenUtils.getScreenWidth(context));
        RecyclerView recyclerView = popview.findViewById(R.id.pop_recycler);
        recyclerView.setFocusable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        final OnionRecycleAdapter<String> adapter = new OnionRecycleAdapter<String>(R.layout.item_pop_choose, categoryList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                super.convert(baseViewHolder, s);
                TextView tv = (TextView) baseViewHolder.getView(R.id.pop_content);
                tv.setText(s);
                // "全部模块" starts red because it is the category shown first; showPop recolours
                // every bound row each time the popup opens.
                if ("全部模块".equals(s)) {
                    tv.setTextColor(ChooseCoursePresenter.this.getView().getResources().getColor(R.color.text_red));
                }
                mModels.put(s, tv);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String category = adapter.getItem(position);
                // A row click only passes the category name to the activity and closes the popup.
                getView().setCategoryTitle(category);
                if (mCategoryPop.isShowing()) {
                    mCategoryPop.dismiss();
                }
            }
        });
        mCategoryPop.setTouchable(true);
        mCategoryPop.setFocusable(true);
        mCategoryPop.setOutsideTouchable(true);
        // With outside touch enabled, a non-null background lets taps outside the popup dismiss it
        // on older Android releases.
        mCategoryPop.setBackgroundDrawable(new BitmapDrawable());
        popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN on the content view is consumed only while the popup is showing;
                // every other event passes through.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mCategoryPop.isShowing()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        mCategoryPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Reverses the 0 to 180 rotation that showPop applies when opening.
                AnimaHelper.createRotateAnimator(indicator, 180, 0).start();
                popBg.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Toggles the popup: a call while it is open closes it, and the dismiss listener then restores
     * the background and indicator.
     */
    public void showPop(View anchor, final View popBg, ImageView indicator, String category) {
        if (mCategoryPop == null) {
            return;
        }
        if (mCategoryPop != null && mCategoryPop.isShowing()) {
            mCategoryPop.dismiss();
        } else {
            popBg.setVisibility(View.VISIBLE);
            // Opens below anchor, offset 10 px right and 2 px down; the loop then makes the row
            // equal to category red and the others text_6, while rows not yet bound are absent
            // from mModels and keep their colour.
            mCategoryPop.showAsDropDown(anchor, 10, 2);
            AnimaHelper.createRotateAnimator(indicator, 0, 180).start();

            if (mModels != null) {
                for (String key : mModels.keySet()) {

                    TextView tv = mModels.get(key);
                    if (category.equals(key)) {
                        tv.setTextColor(getView().getResources().getColor(R.color.text_red));
                    } else {
                        tv.setTextColor(getView().getResources().getColor(R.color.text_6));
                    }
                }
            }
        }
    }


}
