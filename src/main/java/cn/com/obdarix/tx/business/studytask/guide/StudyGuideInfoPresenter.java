/*
 * Fetches the information for one step and hands it to the activity. onCreate registers a
 * restartable request under REQUEST_LIST, whose factory reads the shared body field. getInfomation
 * fills that body and then starts the request, so the body must be set before start. Success and
 * error both dismiss the loading view; only success passes data on.
 */
package cn.com.obdarix.tx.business.studytask.guide;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.InfomationBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.DialogManager;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class StudyGuideInfoPresenter extends BasePresenter<StudyGuideInfoActivity> {

    /**
     * Identifies the request registered in onCreate and started by getInfomation.
     */
    public final int REQUEST_LIST = 2;
    /**
     * Written by getInfomation and read by the request factory whenever the request runs, so it
     * holds the parameters of the latest call.
     */
    HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<InfomationBean>>>() {
                    @Override
                    public Observable<OpenResponse<InfomationBean>> call() {
                        // The body is read at call time rather than captured at registration,
                        // which is why getInfomation can change it before each start.
                        return TApplication.getServerAPI().getLearnInfomation(body);
                    }
                }, new NetCallBack<StudyGuideInfoActivity, InfomationBean>() {
                    @Override
                    public void callBack(StudyGuideInfoActivity activity, InfomationBean infomationBean) {
                        DialogManager.dismissNetLoadingView();
                        activity.showData(infomationBean);
                    }
                }, new BaseToastNetError<StudyGuideInfoActivity>() {
                    @Override
                    public void call(StudyGuideInfoActivity activity, Throwable throwable) {
                        // On failure only the loading view is dismissed, and the activity receives
                        // no data.
                        DialogManager.dismissNetLoadingView();
                    }
                });
    }


    public void getInfomation(String stepId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("stepId",stepId);
        // The step id map is passed through signGet, and the result becomes the request body.
        body = signGet(hashMap);
        start(REQUEST_LIST);
    }
}
