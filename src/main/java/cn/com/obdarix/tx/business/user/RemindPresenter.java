/*
 * Asks the server for the current project and checks whether one step is finished, where the step
 * is chosen by the action passed to isComplete. isComplete stores the action and the signed
 * parameters, then starts the request registered in onCreate. The callback reads that stored
 * action to pick which flag to test. It then shows a toast, finishes the activity, or hands the
 * project on to PageLogicDealUtils.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class RemindPresenter extends BasePresenter<RemindActivity> {
    private static final int REQUEST_USERINFO = 3;
    private int action;
    private HashMap userMap;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads userMap only when the request runs, so isComplete must fill userMap
        // before calling start.
        restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<ProjectBean>>>() {
            @Override
            public Observable<OpenResponse<ProjectBean>> call() {
                return TApplication.getServerAPI().getSingleProject(userMap);
            }
        }, new NetCallBack<RemindActivity, ProjectBean>() {
            @Override
            public void callBack(RemindActivity remindActivity, ProjectBean projectBean) {
                // Action 0 checks isTest and action 2 checks isQuestionnaire. Any other value,
                // such as 1, checks isPay, which finishes the screen only when it equals 1.
                if (action == 0) {
                    if (projectBean.isTest == 0) {
                        remindActivity.showToast("您还未完成测评");
                    } else {
                        // Sets any non-zero flag to exactly 1 before the project goes to
                        // patchPageLogicDeal.
                        projectBean.isTest = 1;
                        new PageLogicDealUtils().patchPageLogicDeal(projectBean, getView());
                    }
                } else if (action == 2) {
                    if (projectBean.isQuestionnaire == 0) {
                        remindActivity.showToast("您还未完成问卷");
                    } else {
                        projectBean.isQuestionnaire = 1;
                        new PageLogicDealUtils().patchPageLogicDeal(projectBean, getView());
                    }
                } else {
                    if (projectBean.isPay == 1) {
                        remindActivity.finish();
                    } else {
                        remindActivity.showToast("您还未完成缴费");
                    }
                }
            }
        }, new BaseToastNetError<RemindActivity>() {
            @Override
            public void call(RemindActivity remindActivity, Throwable throwable) {
                super.call(remindActivity,throwable);
            }
        });
    }

    /**
     * The order of steps matters: action and userMap are both set before start, because the
     * callback and the factory read them.
     */
    public void isComplete(int action) {
        this.action = action;
        userMap = signGet(new HashMap<String, String>());
        start(REQUEST_USERINFO);
    }
}
