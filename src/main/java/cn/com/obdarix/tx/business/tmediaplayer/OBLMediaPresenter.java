/*
 * Sends learning progress and answer submissions to the server and keeps learning time in local
 * preferences. Each report method puts its parameters in a map, signs the map into the shared
 * formBody and starts one of the three restartable requests registered in onCreate. Each request
 * factory reads formBody only when it runs. The shared learn bean records the last learning
 * report: if the learning-time request fails, the bean is saved to preferences, and if it
 * succeeds, the stored copy's time is set to zero.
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

public class OBLMediaPresenter extends BasePresenter<OBLMediaPlayer> implements ResourceUserImp {

    /**
     * Ids passed to start(); each one must match an id registered with restartableFirst in
     * onCreate.
     */
    public static final int REQUEST_REPORT_LEARNTIME=2;
    public static final int REQUEST_REPORT_BREAKPOINT=3;
    public static final int REQUEST_SUBMIT_RECORD=4;
    /**
     * Holds the most recently signed request body, and each report method overwrites it before
     * calling start.
     */
    FormBody formBody;

    /**
     * One bean reused for every report: getLearnBean overwrites its fields, and the learning-time
     * callbacks read it.
     */
    private LearnBean learn;
    /**
     * Set back to 0 after a successful learning-time report.
     */
    public int tempLeanrTime;

    public OBLMediaPresenter() {
        this.learn=new LearnBean();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_REPORT_LEARNTIME, new Func0<Observable<OpenResponse<String>>>() {
            @Override
            public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().reportLearntime(formBody);
            }
        }, new NetCallBack<OBLMediaPlayer, String>() {
            @Override
            public void callBack(OBLMediaPlayer targetView, String value) {
                // The key joins the two ids with no separator, so projectCourseId "12" and
                // resourceId "7" give "127". If no stored bean has that key, nothing is cleared.
                String learnBeanKey=learn.getProjectCourseId()+learn.getResourceId();
                clearCurrentLearnBean(learnBeanKey);
                tempLeanrTime=0;
            }
        }, new BaseToastNetError<OBLMediaPlayer>() {
            @Override
            public void call(OBLMediaPlayer targetView, Throwable error) {
                // The time that failed to send is kept in preferences before the base handler
                // shows the error.
                saveLearntime(learn);
                super.call(targetView,error);
            }
        });

        restartableFirst(REQUEST_REPORT_BREAKPOINT, new Func0<Observable<OpenResponse<String>>>() {
            @Override
            public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().reportBreakpoint(formBody);
            }
        }, new NetCallBack<OBLMediaPlayer, String>() {
            // The success result of a breakpoint report is ignored.
            @Override
            public void callBack(OBLMediaPlayer targetView, String value) {

            }
        }, new BaseToastNetError<OBLMediaPlayer>() {
            @Override
            public void call(OBLMediaPlayer targetView, Throwable error) {
                super.call(targetView,error);
            }
        });

        restartableFirst(REQUEST_SUBMIT_RECORD, new Func0<Observable<OpenResponse<String>>>() {
            @Override
            public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().submitRecrd(formBody);
            }
        }, new NetCallBack<OBLMediaPlayer, String>() {
            @Override
            public void callBack(OBLMediaPlayer targetView, String value) {

            }
        }, new BaseToastNetError<OBLMediaPlayer>() {
            @Override
            public void call(OBLMediaPlayer targetView, Throwable error) {
                super.call(targetView,error);
            }
        });
    }

    /**
     * description 上报学习时间
     */
    @Override
    public void reportLearntime(String stepId, String resourceId,String projectCourseId, String learnTime){
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("stepId", stepId);
        objectObjectHashMap.put("projectCourseId", projectCourseId);
        // A learning time of "0" is not sent, and the method returns before signing, so formBody,
        // the request and the learn bean stay unchanged.
        if ("0".equals(learnTime)){
            return;
        }
        objectObjectHashMap.put("learnTime", learnTime );
        LogUtil.i("OBLMediaPlayer","learnTime = "+learnTime);
        // signPost turns the map into the form body that the REQUEST_REPORT_LEARNTIME factory
        // reads.
        formBody=signPost(objectObjectHashMap);
        start(REQUEST_REPORT_LEARNTIME);

        // Copies this report into the shared learn bean with an empty breakpoint, so the callbacks
        // of this request can build the key or save the bean.
        getLearnBean(stepId,resourceId,projectCourseId,learnTime,"");
    }

    /**
     * description 上报文件断点
     */
    @Override
    public void reportBreakpoint(String stepId, String resourceId,String projectCourseId, String breakPoint,
                                 String learnTime, String exitCode, String finishStatus){
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("stepId", stepId);
        objectObjectHashMap.put("projectCourseId", projectCourseId);
        objectObjectHashMap.put("resourceId", resourceId);
        objectObjectHashMap.put("breakPoint", breakPoint);
        objectObjectHashMap.put("learnTime", learnTime);
        objectObjectHashMap.put("exitCode", exitCode);
        objectObjectHashMap.put("finishStatus", finishStatus);
        formBody=signPost(objectObjectHashMap);
        start(REQUEST_REPORT_BREAKPOINT);

        // The bean keeps the breakpoint here, but neither callback of this request reads or stores
        // it.
        getLearnBean(stepId,resourceId,projectCourseId,learnTime,breakPoint);
    }

    /**
     * description 提交答题结果
     */
    @Override
    public void submitRecord(String id, String courseId){
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("id", id);
        objectObjectHashMap.put("courseId", courseId);
        // The body is read by the REQUEST_SUBMIT_RECORD factory; both of its callbacks only defer
        // to default handling.
        formBody=signPost(objectObjectHashMap);
        start(REQUEST_SUBMIT_RECORD);
    }

    @Override
    public void saveBreakpoint() {

    }

    /**
     * description 保存学习时间
     * @param learnBean
     */
    @Override
    public void saveLearntime(LearnBean learnBean){
        // Stores the whole bean through PreferencesHelper; the learning-time error callback passes
        // the shared learn bean here.
        PreferencesHelper.getInstance().saveLearnBean(learnBean);
    }

    @Override
    public void clearLearnTime(String key){
        PreferencesHelper.getInstance().clearLearnBean(key);
    }

    @Override
    public LearnBean getLearnBean(String stepId, String resourceId,String projectCourseId, String learnTime, String breakPoint){
        // The user id is read from preferences rather than supplied by the caller.
        learn.setUserId(PreferencesHelper.getInstance().getUserId());
        learn.setResourceId(resourceId);
        learn.setStepId(stepId);
        learn.setProjectCourseId(projectCourseId);
        learn.setLearnTime(learnTime);
        learn.setBreakPoint(breakPoint);
        return learn;
    }

    /**
     * Looks up a previously saved bean by key; clearCurrentLearnBean handles the null case.
     */
    public LearnBean getLearnBean(String key){
       return PreferencesHelper.getInstance().getLearnBean(key);
    }

    public void clearCurrentLearnBean(String key){
        LearnBean learnBean=getLearnBean(key);
        if (learnBean!=null){
            // Keeps the stored entry but sets its time to zero, so the saved record no longer
            // holds the time that was just sent.
            learnBean.setLearnTime("0");
            saveLearntime(learnBean);
        }
    }


}
