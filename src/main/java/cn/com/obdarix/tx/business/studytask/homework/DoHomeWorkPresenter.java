/*
 * Loads the requirements of one homework step for DoHomeWorkActivity. getTaskRequired builds the
 * signed request parameters and then starts the request that onCreate registered. The factory
 * reads those parameters only when the request runs, so they must be set before start is called.
 * On success the response goes to the activity's setTaskDetail, and on failure the activity's
 * pull-to-refresh frame is told that refreshing has ended.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.TaskRequiredBaseBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class DoHomeWorkPresenter extends BasePresenter<DoHomeWorkActivity> {

    /**
     * Links start() in getTaskRequired to the request registered under the same id in onCreate.
     */
    private final static int REQUEST_TASK = 1;

    /**
     * Written by getTaskRequired and read by the request factory; it stays null until
     * getTaskRequired runs.
     */
    HashMap<String, String> taskReuiredBody;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // This only registers the request; nothing is sent until start(REQUEST_TASK) runs.
        restartableFirst(REQUEST_TASK,
                new Func0<Observable<OpenResponse<TaskRequiredBaseBean>>>() {
                    @Override
                    public Observable<OpenResponse<TaskRequiredBaseBean>> call() {
                        return TApplication.getServerAPI().getTaskRequired(taskReuiredBody);
                    }
                },

                new NetCallBack<DoHomeWorkActivity, TaskRequiredBaseBean>() {
                    @Override
                    public void callBack(DoHomeWorkActivity doHomeWorkActivity,
                                         TaskRequiredBaseBean response) {
                        getView().setTaskDetail(response);
                    }
                },
                new BaseToastNetError<DoHomeWorkActivity>() {
                    @Override
                    public void call(DoHomeWorkActivity studyTaskActivity, Throwable throwable) {
                        studyTaskActivity.mPtrFrame.refreshComplete();
                    }
                });

    }

    public void getTaskRequired(String stepId){
        taskReuiredBody = new HashMap<>();
        taskReuiredBody.put("stepId",stepId);
        // The signed map that signGet returns replaces the unsigned one, and the factory sends the
        // signed map.
        taskReuiredBody = signGet(taskReuiredBody);
        start(REQUEST_TASK);
    }
}
