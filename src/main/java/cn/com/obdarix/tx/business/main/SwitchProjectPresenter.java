/*
 * Fetches the project list for the project switch screen. switchProject signs an empty parameter
 * map into body and starts the request registered in onCreate, whose factory sends body. Both the
 * success and failure paths dismiss the loading view, then pass the list to setUI or the error to
 * the base toast handler.
 */
package cn.com.obdarix.tx.business.main;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.project.ProjectListBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class SwitchProjectPresenter extends BasePresenter<SwitchProjectActivity> {

    private final static int REQUEST_GET_PROJECTlIST = 1;


    HashMap body;

    public void switchProject(){
        HashMap params=new HashMap();
        // body must be set before start, because the factory reads it when the request runs.
        body=signGet(params);
        start(REQUEST_GET_PROJECTlIST);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_GET_PROJECTlIST, new Func0<Observable<OpenResponse<ProjectListBean>>>() {
            @Override
            public Observable<OpenResponse<ProjectListBean>> call() {
                return TApplication.getServerAPI().getProjectList(body);
            }
        }, new NetCallBack<SwitchProjectActivity, ProjectListBean>() {
            @Override
            public void callBack(SwitchProjectActivity activity,ProjectListBean data) {
                // Dismissed on both paths so that the loading view the activity opened in onCreate
                // does not stay up.
                DialogManager.dismissNetLoadingView();
                activity.setUI(data);
            }
        }, new BaseToastNetError<SwitchProjectActivity>() {
            @Override
            public void call(SwitchProjectActivity activity, Throwable throwable) {
                DialogManager.dismissNetLoadingView();
                super.call(activity, throwable);
            }
        });

    }

}
