/*
 * Shows the launch ad in the inherited browser screen and, when the user leaves it, opens the same
 * next screen the splash logic would pick: the main screen when logged in, otherwise login or the
 * guide pages. The back control first walks back through the web history, while the close control
 * and the hardware back key leave at once.
 */
package cn.com.obdarix.tx.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.base.BrowserActivity;
import com.zenveren.utils.ActivityUtils;

/**
 * 启动页面广告浏览
 */

public class AdBrowserActivity extends BrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mBackFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeIn();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when the web view is missing or has no history left does the back control
                // fall through to leaving the ad.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();//返回上个页面
                } else {
                    comeIn();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK，同时没有重复
            // Acting only on the first key-up keeps a held or repeated back press from starting
            // the next screen twice; returning without calling super keeps the default back
            // handling from also running.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                comeIn();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    private void comeIn(){

        // Logged-in users go straight to the main screen, and the early return skips the guide
        // check below.
        if (PreferencesHelper.getInstance().isLogin()){
            ActivityUtils.startWithAnim(AdBrowserActivity.this, new Intent(AdBrowserActivity.this, MainActivity.class));
            finish();
            return;
        }
        if (PreferencesHelper.getInstance().getFirstWithMode()) {
            ActivityUtils.startWithAnim(AdBrowserActivity.this, new Intent(AdBrowserActivity.this, LoginActivity.class));
        } else {
            ActivityUtils.startWithAnim(AdBrowserActivity.this, new Intent(AdBrowserActivity.this, GuiLineActivity.class));
        }
        finish();
    }

}
