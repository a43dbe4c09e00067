/*
 * Sends the password change request for ModifyPassWordActivity. onCreate registers a restartable
 * request under REQUEST_REGIST whose factory reads the formBody field only when it runs.
 * updatePassword therefore has to fill that field before it starts the request. A completed
 * response calls the view's updatePasswordSucess.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.utils.RsaTools;

import com.zenveren.base.NetCompleteBack;
import com.zenveren.bean.OpenResponse;

import java.util.HashMap;

import okhttp3.FormBody;

import rx.Observable;
import rx.functions.Func0;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPassWordActivity> {
    public final int REQUEST_REGIST = 2;
    FormBody formBody;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updatePassword(formBody);
            }
        }, new NetCompleteBack<ModifyPassWordActivity>() {
            @Override
            public void onComplete(ModifyPassWordActivity view, OpenResponse mOpenResponse) {
                view.updatePasswordSucess();
            }
        });
    }
    public void updatePassword(String oldPassword, String newPassword)
    {
        HashMap<String,String> params = new HashMap<>();
        // RsaTools encrypts both passwords before the map is signed; the old password goes under
        // password and the new one under plainPassword.
        params.put("password",RsaTools.encryptRSA(oldPassword));
        params.put("plainPassword",RsaTools.encryptRSA(newPassword));
        formBody = signPost(params);
        start(REQUEST_REGIST);
    }
}
