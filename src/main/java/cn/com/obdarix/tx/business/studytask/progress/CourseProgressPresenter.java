/*
 * Runs a single request, REQUEST_PROGRESS, set up in onCreate with a factory, a success callback
 * and an error callback. getProgress builds the signed body and starts the request. The factory
 * sends that body to getStudyProgress, and the result reaches the attached CourseProgressActivity
 * through showData or the error callback. Because the factory reads body only when it runs, each
 * getProgress call overwrites body before calling start.
 */
package cn.com.obdarix.tx.business.studytask.progress;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.CourseProgressBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.ExceptionToastUtil;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads the course progress of one step and hands it to CourseProgressActivity.
 */
public class CourseProgressPresenter extends BasePresenter<CourseProgressActivity> {

    private final static int REQUEST_PROGRESS = 1;
    /**
     * Signed in getProgress before start; the factory reads it when the request runs.
     */
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst ties the request id to these three parts; nothing runs until
        // start(REQUEST_PROGRESS) is called.
        restartableFirst(REQUEST_PROGRESS,
                new Func0<Observable<OpenResponse<CourseProgressBean>>>() {
                    @Override
                    public Observable<OpenResponse<CourseProgressBean>> call() {
                        return TApplication.getServerAPI().getStudyProgress(body);
                    }
                }, new NetCallBack<CourseProgressActivity, CourseProgressBean>() {
                    @Override
                    public void callBack(CourseProgressActivity activity, CourseProgressBean bean) {
                        activity.showData(bean);
                    }
                }, new BaseToastNetError<CourseProgressActivity>() {
                    @Override
                    public void call(CourseProgressActivity activity, Throwable throwable) {
                        // Only the loading view and the refresh indicator stop; no automatic retry.
                        DialogManager.dismissNetLoadingView();
                        activity.mPtrFrame.refreshComplete();
                        ExceptionToastUtil.checkHttpException(throwable);
                    }
                });
    }

    public void getProgress(String stepId) {
        // Each call starts from a new map holding only stepId, so no keys carry over from an
        // earlier request.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("stepId", stepId);
        body = signGet(hashMap);
        start(REQUEST_PROGRESS);
    }
}
