/*
 * Sends a course's study record, learn-time reports and breakpoint reports, and keeps a local copy
 * of the learn time when a report fails. All three requests read the shared formBody field. Each
 * public report method therefore signs its params into formBody and starts its request at once,
 * and a later call replaces the body. The learn field mirrors the latest reported values. When a
 * learn-time report succeeds, the stored entry keyed by projectCourseId + resourceId is cleared
 * and tempLeanrTime reset. When it fails, the mirror is saved through PreferencesHelper so that
 * CourseBrowserActivity can restore it on its next start.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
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

public class CourseBrowserPresenter extends BasePresenter<CourseBrowserActivity> implements ResourceUserImp {

    /**
     * One instance is reused for every report. getLearnBean(...) overwrites all its fields, so it
     * always describes the most recent call.
     */
    private LearnBean learn = new LearnBean();
    FormBody formBody;

    /**
     * Request ids that link each start call to its factory and callbacks registered in onCreate.
     */
    public static final int REQUEST_SUBMIT_RECORD = 4, REQUEST_REPORT_LEARNTIME = 2, REQUEST_REPORT_BREAKPOINT = 3;

    /**
     * Learn time restored from storage by CourseBrowserActivity. It is added to the next report's
     * local copy and set back to 0 when a learn-time report succeeds.
     */
    public int tempLeanrTime;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        /**提交记录**/
        restartableFirst(REQUEST_SUBMIT_RECORD, new Func0<Observable<OpenResponse<String>>>() {
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        // The factory reads formBody when the request starts, so it posts the body
                        // the calling method signed just before start.
                        return TApplication.getServerAPI().submitRecrd(formBody);
                    }
                },
                new NetCallBack<CourseBrowserActivity, String>() {
                    @Override
                    public void callBack(CourseBrowserActivity stringOpenResponse, String o) {

                    }
                },
                new BaseToastNetError<CourseBrowserActivity>() {
                    @Override
                    public void call(CourseBrowserActivity courseDetailActivity, Throwable throwable) {
                        super.call(courseDetailActivity, throwable);

                    }
                });

        /**上报学习时长**/
        restartableFirst(REQUEST_REPORT_LEARNTIME, new Func0<Observable<OpenResponse<String>>>() {
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        return TApplication.getServerAPI().reportLearntime(formBody);
                    }
                },
                new NetCallBack<CourseBrowserActivity, String>() {
                    @Override
                    public void callBack(CourseBrowserActivity stringOpenResponse, String o) {
                        LogUtil.i(" CourseBrowserActivity " + o);
                        // Rebuilds the storage key the way the activity does, projectCourseId
                        // followed by resourceId, from the values mirrored in learn.
                        String dbKey = learn.getProjectCourseId() + learn.getResourceId();
                        clearLearnTime(dbKey);
                        tempLeanrTime = 0;
                    }
                },
                new BaseToastNetError<CourseBrowserActivity>() {
                    @Override
                    public void call(CourseBrowserActivity courseDetailActivity, Throwable throwable) {
                        // On failure the mirrored values are saved first, including any time added
                        // from tempLeanrTime, and then the base error handling runs.
                        saveLearntime(learn);
                        super.call(courseDetailActivity, throwable);
                    }
                });

        /**上报断点**/
        restartableFirst(REQUEST_REPORT_BREAKPOINT, new Func0<Observable<OpenResponse<String>>>() {
                    @Override
                    public Observable<OpenResponse<String>> call() {
                        return TApplication.getServerAPI().reportBreakpoint(formBody);
                    }
                },
                new NetCallBack<CourseBrowserActivity, String>() {
                    @Override
                    public void callBack(CourseBrowserActivity stringOpenResponse, String o) {

                    }
                },
                new BaseToastNetError<CourseBrowserActivity>() {
                    @Override
                    public void call(CourseBrowserActivity courseDetailActivity, Throwable throwable) {
                        super.call(courseDetailActivity, throwable);
                    }
                });
    }

    @Override
    public void submitRecord(String rescourceId, String courseId) {
        // The resource id is sent under the name "id", together with courseId.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", rescourceId);
        params.put("courseId", courseId);
        formBody = signPost(params);
        start(REQUEST_SUBMIT_RECORD);
    }

    @Override
    public void reportLearntime(String stepId, String rescourceId, String projectCourseId, String learntime) {
        // Only stepId, projectCourseId and learnTime go to the server. The resource id is kept
        // only in the local mirror.
        HashMap<String, String> params = new HashMap<>();
        params.put("stepId", stepId);
        params.put("projectCourseId", projectCourseId);
        params.put("learnTime", learntime);

        formBody = signPost(params);
        start(REQUEST_REPORT_LEARNTIME);
        String time = learntime;
        // The local copy adds the restored time to the new seconds: tempLeanrTime 120 and
        // learntime "300" mirror "420", while the server receives "300". learntime must then parse
        // as an int.
        if (tempLeanrTime != 0) {
            time = (tempLeanrTime + Integer.valueOf(learntime)) + "";
        }
        getLearnBean(stepId, rescourceId, projectCourseId, time, "");
    }

    @Override
    public void reportBreakpoint(String stepId, String rescourceId, String projectCourseId, String biakPoint, String learntime,
                                 String exitCapture, String finishedStatus) {

        HashMap<String, String> params = new HashMap<>();
        params.put("stepId", stepId);
        params.put("projectCourseId", projectCourseId);
        // Unlike the learn-time report, the breakpoint report sends resourceId. exitCapture is
        // sent as exitCode and finishedStatus as finishStatus.
        params.put("resourceId", rescourceId);
        params.put("breakPoint", biakPoint);
        params.put("learnTime", learntime);
        params.put("exitCode", exitCapture);
        params.put("finishStatus", finishedStatus);


        formBody = signPost(params);
        start(REQUEST_REPORT_BREAKPOINT);
        // Also overwrites the shared learn mirror, replacing the values from the last learn-time
        // report.
        getLearnBean(stepId, rescourceId, projectCourseId, learntime, biakPoint);
    }

    @Override
    public void saveBreakpoint() {

    }

    @Override
    public void saveLearntime(LearnBean learn) {
        // Stores the bean through the PreferencesHelper singleton, where the activity later looks
        // it up by key.
        PreferencesHelper.getInstance().saveLearnBean(learn);
    }

    @Override
    public void clearLearnTime(String dbKey) {
        PreferencesHelper.getInstance().clearLearnBean(dbKey);
    }

    @Override
    public LearnBean getLearnBean(String stepId, String rescourceId, String projectCourseId, String learntime, String
            biakPoint) {
        // Fills the shared learn instance with the current user's id and the given values, and
        // returns that same instance rather than a new bean.
        learn.setUserId(TApplication.getInstance().userBean.userId);
        learn.setResourceId(rescourceId);
        learn.setStepId(stepId);
        learn.setProjectCourseId(projectCourseId);
        learn.setLearnTime(learntime);
        learn.setBreakPoint(biakPoint);
        return learn;
    }

    public LearnBean getLearnBean(String dbKey) {
        // Looks up a stored entry by key. The activity checks the result for null before using it.
        return PreferencesHelper.getInstance().getLearnBean(dbKey);
    }

}
