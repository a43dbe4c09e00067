/*
 * Sends a resource's learn time to the server and keeps a copy in local preferences when the
 * report fails. reportLearntime builds a signed form body, starts the restartable request and
 * fills the shared LearnBean. On success the activity's start time is reset and the cached entry
 * for the resource has its learn time set to zero. On failure that shared bean is saved locally
 * before the error toast is shown.
 */
package cn.com.obdarix.tx.business.vrplayer;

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

public class PlayerPresenter extends BasePresenter<PlayerActivity> implements ResourceUserImp {
    public static final int REQUEST_REPORT_LEARNTIME = 2;
    FormBody formBody;
    private LearnBean learn = new LearnBean();
    public int tempLeanrTime;

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads formBody when the request is made, so reportLearntime has to assign it
        // before calling start.
        restartableFirst(REQUEST_REPORT_LEARNTIME, new Func0<Observable<OpenResponse<String>>>() {
            @Override public Observable<OpenResponse<String>> call() {
                return TApplication.getServerAPI().reportLearntime(formBody);
            }
        }, new NetCallBack<PlayerActivity, String>() {
            @Override public void callBack(PlayerActivity playerActivity, String s) {
                playerActivity.resetStartTime();
                //清除本地缓存
                String uniqueId = "" + learn.getProjectCourseId() + learn.getResourceId();
                clearCurrentLearnBean(uniqueId);
                // tempLeanrTime goes back to zero only after the server accepts the report.
                tempLeanrTime = 0;
            }
        }, new BaseToastNetError<PlayerActivity>() {
            @Override public void call(PlayerActivity playerActivity, Throwable throwable) {
                // Saving before the toast keeps the unreported time on the device.
                saveLearntime(learn);
                super.call(playerActivity, throwable);
            }
        });
    }

    @Override public void reportLearntime(String stepId, String resourceId, String projectCourseId, String learnTime) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("stepId", stepId);
        hashMap.put("projectCourseId", projectCourseId);
        // A learnTime of "0" skips the request and leaves the shared bean unchanged, so nothing is
        // sent or cached.
        if ("0".equals(learnTime)) return;
        hashMap.put("learnTime", learnTime);
        LogUtil.i("OBLMediaPlayer", "learnTime = " + learnTime);
        formBody = signPost(hashMap);
        start(REQUEST_REPORT_LEARNTIME);
        // The breakpoint is passed as an empty string because this path only reports time.
        getLearnBean(stepId, resourceId, projectCourseId, learnTime, "");
    }

    @Override public LearnBean getLearnBean(String stepId, String resourceId, String projectCourseId, String learnTime, String breakPoint) {
        learn.setUserId(TApplication.getInstance().userBean.userId);
        learn.setResourceId(resourceId);
        learn.setStepId(stepId);
        learn.setProjectCourseId(projectCourseId);
        learn.setLearnTime(learnTime);
        learn.setBreakPoint(breakPoint);
        return learn;
    }

    @Override public void submitRecord(String recordUrl, String pictureUrl) {

    }

    @Override public void reportBreakpoint(String stepId, String resourceId, String states, String content, String imgUrl, String userId, String languageRecordUrl) {

    }

    //保存到本地
    @Override public void saveLearntime(LearnBean learn) {
        PreferencesHelper.getInstance().saveLearnBean(learn);
    }

    @Override public void saveBreakpoint() {
    }

    @Override public void clearLearnTime(String uniqueId) {
        PreferencesHelper.getInstance().clearLearnBean(uniqueId);
    }

    public void clearCurrentLearnBean(String uniqueId){
        LearnBean localLearnBean= getLearnBean(uniqueId);
        // The lookup gives null when no entry is cached under the key, and then nothing is
        // written.
        if(localLearnBean!=null)
        {
            // The entry is kept with a learn time of "0" rather than cleared.
            localLearnBean.setLearnTime("0");
            saveLearntime(localLearnBean);
        }
    }

    public LearnBean getLearnBean(String uniqueId) {
        return PreferencesHelper.getInstance().getLearnBean(uniqueId);
    }

}
