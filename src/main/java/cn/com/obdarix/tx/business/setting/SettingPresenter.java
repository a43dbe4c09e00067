/*
 * Fetches the user guide address for SettingActivity. onCreate registers a restartable request
 * under REQUEST_SIGN_URL that calls getUserGuidUrl with urlBody. On success the returned URLBean's
 * url goes to the view's signURL, and errors go to BaseToastNetError.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.sign.URLBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func0;

public class SettingPresenter extends BasePresenter<SettingActivity> {
    private HashMap<String,String> urlBody ;
    private MultipartBody body;

    public void getList() {

    }

    public final int REQUEST_REGIST = 2;
    public final int REQUEST_SIGN_URL = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_SIGN_URL, new Func0<Observable<OpenResponse<URLBean>>>() {
            @Override
            public Observable<OpenResponse<URLBean>> call() {
                return TApplication.getServerAPI().getUserGuidUrl(urlBody);
            }
        }, new NetCallBack<SettingActivity, URLBean>() {
            @Override
            public void callBack(SettingActivity mainActivity, URLBean mOpenResponse) {
                mainActivity.signURL(mOpenResponse.url);
            }
        }, new BaseToastNetError());
    }

    /**
     * urlBody has to be signed before start, because the request factory reads it only when it
     * runs; signGet receives null as its parameters.
     */
    public void signURL() {
        urlBody = signGet(null);
        start(REQUEST_SIGN_URL);
    }
}
