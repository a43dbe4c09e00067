/*
 * Presenter for the splash screen: getAd passes an empty parameter map through signGet, keeps the
 * result in adBody and starts request REQUEST_AD.
 */
package cn.com.obdarix.tx.business.login;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;

import java.util.HashMap;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    private static final int REQUEST_AD = 4;

    HashMap<String, String> baseInfoBody;
    HashMap<String, String> adBody;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    public void getAd() {
        adBody = new HashMap<String, String>();
        adBody = signGet(adBody);
        start(REQUEST_AD);

    }
}
