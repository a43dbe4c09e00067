/*
 * Opens a layout over an undimmed window. If TApplication reports that the app is not running, it
 * starts the splash screen and closes itself; otherwise it stays on screen.
 */
package cn.com.obdarix.tx.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;

public class WatchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        setDimAmount(0f);

        if (!TApplication.isRunning()) {

            startActivity(new Intent(WatchActivity.this, SplashActivity.class));
            finish();
        }

    }

    /**
     * Sets FLAG_DIM_BEHIND together with the given amount, so with 0 the content behind is not
     * darkened.
     */
    protected void setDimAmount(float dimAmount) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
