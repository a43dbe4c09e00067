/*
 * Fetches one activity's introduction from the server and delivers it to
 * ActivitiesIntroduceActivity. onCreate registers a restartable request under REQUEST_REGIST, and
 * getIntroduce stores the signed parameters and then starts it. The callback shows the result only
 * when it is non-empty, and errors go through BaseToastNetError.
 */
package cn.com.obdarix.tx.business.research;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.ActivitesIntroduceBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.EmptyUtil;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func0;

public class ActivitesIntroducePresenter extends BasePresenter<ActivitiesIntroduceActivity> {
    public final int REQUEST_REGIST = 2;
    private HashMap<String, String> body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads body when the request runs, not at registration, so each start sends
        // the parameters from the latest getIntroduce call.
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse<ActivitesIntroduceBean>>>() {
            @Override
            public Observable<OpenResponse<ActivitesIntroduceBean>> call() {
                return TApplication.getServerAPI().getActivitesIntroduce(body);
            }
        }, new NetCallBack<ActivitiesIntroduceActivity, ActivitesIntroduceBean>() {

            @Override
            public void callBack(ActivitiesIntroduceActivity activity, ActivitesIntroduceBean data) {
                if (!EmptyUtil.isEmpty(data)) {
                    activity.showSuccess(data);
                }
            }
        }, new BaseToastNetError<>());
    }

    public void getIntroduce(String activityId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // Must be assigned before start(REQUEST_REGIST), since the registered factory reads this
        // field when the request runs.
        body = signGet(params);
        start(REQUEST_REGIST);
    }

}
