/*
 * Launch screen that shows its layout, asks SplashPresenter for user info, and after a three
 * second delay starts MainActivity with an animation and closes itself. The delay runs on a
 * Handler owned by the activity. onDestroy clears that Handler's queue, so a splash destroyed
 * before the delay ends does not open MainActivity.
 */
package cn.com.obdarix.tx.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter> {
    ImageView iv_icon;
    /**
     * Created while the activity is built, so it uses that thread's looper and the delayed task
     * runs on the main thread.
     */
    private final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_icon = (ImageView)this.findViewById(R.id.iv_icon);
        getPresenter().getUserInfo();
        Log.i("onion","userBean"+PreferencesHelper.getInstance().getBean(UserBean.class));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("onion","delay");
                if (PreferencesHelper.getInstance().isLogin()){
                    ActivityUtils.startWithAnim(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
                else {
                    ActivityUtils.startWithAnim(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        },3000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
