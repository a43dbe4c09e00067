/*
 * Runs the three network calls for the check-in screen: the day list, saving a check-in, and the
 * rules-page URL. Each call is registered once in onCreate under its own id. A public method
 * builds the signed parameters into a field and then starts that id. The factory reads the field
 * only when the call runs. On success, each reply goes to one SignActivity method, and errors go
 * to BaseToastNetError.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.sign.URLBean;
import cn.com.obdarix.tx.factory.user.SignResponse;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;
import com.zenveren.utils.EmptyUtil;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class SignPresenter extends BasePresenter<SignActivity> {
    public final int REQUEST_LOGIN = 2;
    public final int REQUEST_SIGN = 3;
    public final int REQUEST_SIGN_URL = 4;

    private FormBody body;
    private HashMap<String, String> params;
    private HashMap<String, String> urlBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // REQUEST_LOGIN actually loads the check-in list; the reply goes to update.
        restartableFirst(REQUEST_LOGIN, new Func0<Observable<OpenResponse<SignResponse>>>() {
            @Override
            public Observable<OpenResponse<SignResponse>> call() {
                return TApplication.getServerAPI().getCheckInList(params);
            }
        }, new NetCallBack<SignActivity, SignResponse>() {
            @Override
            public void callBack(SignActivity signActivity, SignResponse signResponse) {
                signActivity.update(signResponse);
            }
        }, new BaseToastNetError());

        // Only completion is handled here, with no body read, and the activity is told to mark
        // today as signed.
        restartableFirst(REQUEST_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().saveSign(body);
            }
        }, new NetCompleteBack<SignActivity>() {
            @Override
            public void onComplete(SignActivity signActivity, OpenResponse response) {
                signActivity.signUpdate();
            }
        }, new BaseToastNetError());


        restartableFirst(REQUEST_SIGN_URL, new Func0<Observable<OpenResponse<URLBean>>>() {
            @Override
            public Observable<OpenResponse<URLBean>> call() {
                return TApplication.getServerAPI().getSignRuleDescriptionUrl(urlBody);
            }
        }, new NetCallBack<SignActivity, URLBean>() {
            @Override
            public void callBack(SignActivity signActivity, URLBean urlBean) {
                // When the URL bean is empty, nothing is passed on and the rules link keeps a null
                // address.
                if (!EmptyUtil.isEmpty(urlBean)) {
                    signActivity.signURL(urlBean.url);
                }
            }
        }, new BaseToastNetError());
    }

    public void getList() {
        // The parameters are assigned before start, because the factory reads this field only when
        // the request runs.
        params = signGet(null);
        start(REQUEST_LOGIN);
    }

    public void sign() {
        // Uses a POST form body, unlike the other two calls, which use signed GET maps.
        body = signPost(null);
        start(REQUEST_SIGN);
    }

    public void signURL() {
        urlBody = signGet(null);
        start(REQUEST_SIGN_URL);
    }
}
