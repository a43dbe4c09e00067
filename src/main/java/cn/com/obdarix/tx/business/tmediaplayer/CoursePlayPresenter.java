/*
 * Sends learn time, breakpoint and check-in records as signed form posts. onCreate registers one
 * restartable request per id; each report method then builds the shared formBody and calls start
 * with that id. One LearnBean mirrors the values last passed to a report method. If a learn-time
 * post fails, that bean is saved to preferences under projectCourseId + resourceId. If it
 * succeeds, the stored record's time is set to "0" and the activity's counter is reset.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.discover.ResourceUserImp;
import cn.com.obdarix.tx.factory.studytask.LearnBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.LogUtil;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class CoursePlayPresenter extends BasePresenter<CourseGSYVideoPlayActivity> implements ResourceUserImp {
    /**
     * Request ids tie each restartableFirst registration to its start call.
     */
    public static final int REQUEST_REPORT_LEARNTIME = 2; //上报学习时间
    public static final int REQUEST_REPORT_BREAKPOINT = 3;  //上报学习断点
    public static final int REQUEST_SUBMIT_RECORD = 4;
    /**
     * 临时变量 记录上次上报的学习时间
     */
    public int tempLeanrTime;

    /**
     * Single bean overwritten by every report call; the learn-time success and error callbacks
     * read it to pick the record to clear or the values to save.
     */
    private LearnBean learn = new LearnBean();
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Each factory reads formBody when it runs, not when it is registered, so the body must be
        // assigned before start is called for that id.
        restartableFirst(REQUEST_REPORT_LEARNTIME,  new Func0<Observable<OpenResponse<String>>>() {
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        return TApplication.getServerAPI().reportLearntime(formBody);
                    }
                },
                new NetCallBack<CourseGSYVideoPlayActivity, String>() {
                    @Override
                    public void callBack(CourseGSYVideoPlayActivity mView, String response) {
                        // On success the activity's counted seconds are dropped, the stored record
                        // for the bean's ids is marked as sent, and tempLeanrTime is cleared.
                        mView.resetLearnTime();
                        String url_projectCourseId = learn.getProjectCourseId()+
                                learn.getResourceId();
                        clearCurrentLearnBean(url_projectCourseId);
                        tempLeanrTime = 0;
                    }
                },
                new BaseToastNetError<CourseGSYVideoPlayActivity>() {
                    @Override
                    public void call(CourseGSYVideoPlayActivity mView, Throwable throwable) {
                        // On failure the last reported values are kept in preferences, so a later
                        // opening of the player screen can resend them.
                        saveLearntime(learn);
                        super.call(mView, throwable);
                    }
                });

        restartableFirst(REQUEST_REPORT_BREAKPOINT, new Func0<Observable<OpenResponse<String>>>(){
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        return TApplication.getServerAPI().reportBreakpoint(formBody);
                    }
                },
                new NetCallBack<CourseGSYVideoPlayActivity, String>() {
                    @Override
                    public void callBack(CourseGSYVideoPlayActivity mView, String response) {

                    }
                },
                new BaseToastNetError<CourseGSYVideoPlayActivity>(){
                    @Override
                    public void call(CourseGSYVideoPlayActivity mView, Throwable throwable) {
                        super.call(mView, throwable);
                    }
                });
        restartableFirst(REQUEST_SUBMIT_RECORD, new Func0<Observable<OpenResponse<String>>>(){
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        return TApplication.getServerAPI().submitRecrd(formBody);
                    }
                },
                new NetCallBack<CourseGSYVideoPlayActivity, String>() {
                    @Override
                    public void callBack(CourseGSYVideoPlayActivity mView, String response) {

                    }
                },
                new BaseToastNetError<CourseGSYVideoPlayActivity>(){
                    @Override
                    public void call(CourseGSYVideoPlayActivity mView, Throwable throwable) {
                        super.call(mView, throwable);
                    }
                });
    }

    /**
     * Shared by all three requests; each report method replaces it just before its start call.
     */
    FormBody formBody;
    /**
     * 上传学习时间
     *
     * @param leantime
     */
    @Override
    public void reportLearntime(String stepId, String resourceId, String projectCourseId, String leantime){
        HashMap<String,String> map = new HashMap<>();
        map.put("stepId", stepId);
        map.put("projectCourseId",projectCourseId);
        // A time of "0" sends nothing and leaves learn unchanged; the map already built is
        // discarded.
        if ("0".equals(leantime)) return;
        map.put("learnTime", leantime);
        LogUtil.i("OBLMediaPlayer", "learnTime = " + leantime);
        formBody = signPost(map);
        start(REQUEST_REPORT_LEARNTIME);

        // The bean is refreshed after start, so later callbacks see these ids and this time, with
        // an empty breakpoint.
        getLearnBean(stepId, resourceId, projectCourseId, leantime, "");
    }

    /**上报学习断点
     * @param stepId
     * @param resourceId
     * @param projectCourseId
     * @param breakPoint 单位秒
     */
    @Override
    public void reportBreakpoint(String stepId, String resourceId, String projectCourseId, String breakPoint, String learnTime, String exitCode,
                                 String finishStatus){
        HashMap<String,String> map = new HashMap<>();
        map.put("stepId", stepId);
        map.put("projectCourseId", projectCourseId);
        map.put("resourceId", resourceId);
        map.put("breakPoint", breakPoint);
        map.put("learnTime", learnTime);
        map.put("exitCode", exitCode);
        map.put("finishStatus", finishStatus);

        formBody = signPost(map);
        start(REQUEST_REPORT_BREAKPOINT);

        // This also overwrites learn, so a learn-time failure handled after this call saves this
        // learnTime and breakPoint.
        getLearnBean(stepId, resourceId, projectCourseId, learnTime, breakPoint);
    }

    /**
     * 提交打卡记录
     */
    @Override
    public void submitRecord(String id,String courseId){
        HashMap<String,String> map = new HashMap<>();
        map.put("id", id);
        map.put("courseId", courseId);
        formBody = signPost(map);
        start(REQUEST_SUBMIT_RECORD);
    }

    /**
     * 保存上报数据到本地
     */
    @Override
    public void saveLearntime(LearnBean learn){
        PreferencesHelper.getInstance().saveLearnBean(learn);
    }

    /**
     * 清空本地上报数据
     * @param projectCourseId_resourceId  projectCourseId 和 resourceId 直接拼接的key
     */
    @Override
    public void clearLearnTime(String projectCourseId_resourceId) {
        // Clears the record through clearLearnBean, whereas clearCurrentLearnBean keeps it and
        // sets its time to "0".
        PreferencesHelper.getInstance().clearLearnBean(projectCourseId_resourceId);
    }

    @Override
    public LearnBean getLearnBean(String stepId, String resourceId, String projectCourseId, String learnTime, String breakPoint) {
        learn.setUserId(PreferencesHelper.getInstance().getUserId());
        learn.setResourceId(resourceId);
        learn.setStepId(stepId);
        learn.setProjectCourseId(projectCourseId);
        learn.setLearnTime(learnTime);
        learn.setBreakPoint(breakPoint);
        return learn;
    }

    /**
     * 获取本地上报数据
     * @return 本地上报数据
     * @param projectCourseId_resourceId  projectCourseId 和 resourceId 直接拼接的key
     */
    public LearnBean getLearnBean(String projectCourseId_resourceId) {
        return PreferencesHelper.getInstance().getLearnBean(projectCourseId_resourceId);
    }

    /**
     * 上传的时候成功的时候清空本地上报数据的时间
     * @param key  projectCourseId 和 resourceId 直接拼接的key
     */
    public void clearCurrentLearnBean(String key) {
        // The record is kept with time "0"; when the activity resends it, reportLearntime skips
        // that value.
        LearnBean learnBean = getLearnBean(key);
        if (learnBean != null) {
            learnBean.setLearnTime("0");
            saveLearntime(learnBean);
        }
    }

    /**
     * 保存学习断点
     *
     */
    @Override
    public void saveBreakpoint(){

    }


}
