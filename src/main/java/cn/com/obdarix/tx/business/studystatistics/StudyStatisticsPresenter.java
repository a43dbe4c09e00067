/*
 * Registers one restartable network request for the study-statistics screen and starts it with a
 * freshly signed, empty form body.
 */
package cn.com.obdarix.tx.business.studystatistics;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.factory.login.UserBean;

import com.zenveren.base.BaseToastNetError;
import com.zenveren.base.NetCallBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class StudyStatisticsPresenter extends BasePresenter {
    public static final int REQUEST_LIST = 2;
    FormBody body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads body only when the request runs, so getList must assign it before
        // calling start; errors are passed on to the base toast handler.
        restartableFirst(2, new Func0<Observable<OpenResponse>>() {
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().login(StudyStatisticsPresenter.this.body);
            }
        }, new NetCallBack<LoginActivity, UserBean>() {
            @Override
            public void callBack(LoginActivity loginActivity, UserBean userBean) {
            }
        }, new BaseToastNetError<LoginActivity>() {
            @Override
            public void call(LoginActivity loginActivity, Throwable throwable) {
                super.call(loginActivity, throwable);
            }
        });
    }

    public void getList() {
        // Signs an empty parameter map; REQUEST_LIST holds the same id 2 that start uses.
        this.body = signPost(new HashMap<>());
        start(2);
    }
}
