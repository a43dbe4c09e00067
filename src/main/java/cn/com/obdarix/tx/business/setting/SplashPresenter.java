/*
 * Presenter bound to SplashActivity; it forwards onCreate to BasePresenter and provides
 * getUserInfo, which the splash screen calls from its onCreate.
 */
package cn.com.obdarix.tx.business.setting;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    private static final int REQUEST_MAIN = 1;
    private static final int REQUEST_USERINFO = 2;
    private static final int REQUEST_REGISTER = 3;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
    }

    public void getUserInfo() {

    }
}
