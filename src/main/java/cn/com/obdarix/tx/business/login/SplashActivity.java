/*
 * Decides the first screen after launch. Nothing else happens until the privacy dialog is
 * accepted: accepting starts the analytics SDK, stores the consent and continues, and refusing
 * finishes this activity. If a stored ad has status ON, the ad is shown with a countdown, and the
 * next screen comes from the timer ending, the skip tap or a tap on the ad. Without such an ad the
 * screen moves on at once. The next screen is main when logged in, otherwise login or the guide
 * depending on whether the guide was already seen.
 */
package cn.com.obdarix.tx.business.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.factory.AdBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.ActivityUtils;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.GlideUtils;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.PrivacyManager;
import com.umeng.commonsdk.UMConfigure;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter> {

    private String TAG = SplashActivity.class.getSimpleName();
    private TextView mCountTime;
    private TimeCount mTimeCount;
    /**
     * This is used when the stored ad gives no positive duration; otherwise it is replaced by the
     * ad's seconds times 1000.
     */
    private long mTimeCountTime = 5000;//倒计时，默认5s


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferencesHelper.getInstance().isPrivacyAgree()) {
            initPermission();
        } else {
            PrivacyManager.Builder privacyManager = PrivacyManager.Builder(this);
            privacyManager.setUrl("https://static.example/resource/istudent/attachment/privacyPolicy.html")
                    .setUserAgreementUrl("https://static.example/resource/istudent/attachment/userAgreement.html")
                    .setAgreeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // UMConfigure.init runs here only on the accepting tap; the branch
                            // where consent was given earlier does not call it.
                            initUMeng();
                            PreferencesHelper.getInstance().savePrivacy(true);
                            initPermission();
                        }
                    }).setRefuseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).build().show();
        }
    }

    //在这里调用umeng初始化sdk
    private void initUMeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer is an inner object that calls comeIn when it ends, so it is cancelled here to
        // stop it opening another screen after this one is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    private void initPermission() {

        initView();
    }

    private void initView() {
        final AdBean adBean = PreferencesHelper.getInstance().getBean(AdBean.class);

        // Using "ON".equals means a null status also falls to the no-ad branch.
        if (adBean != null && "ON".equals(adBean.getAdStatus())) {
            //有广告
            setContentView(R.layout.welcome_ad);
            ImageView adBgImage = (ImageView) findViewById(R.id.ad_bg_iv);
            mCountTime = (TextView) findViewById(R.id.ad_count_time);

            TextView adTitleTv = (TextView) findViewById(R.id.ad_title_tv);
            TextView adSloganTv = (TextView) findViewById(R.id.ad_slogan_tv);
            ImageView adLogoIv = (ImageView) findViewById(R.id.ad_logo_iv);
            GlideUtils.setPicture(this, adBgImage,
                    adBean.getAdPic());
            GlideUtils.setPicture(this, adLogoIv, adBean.getLogo());
            adTitleTv.setText(adBean.getAdTitle());
            adSloganTv.setText(adBean.getAdSlogan());

            mCountTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping the timer first keeps its onFinish from calling comeIn a second
                    // time. mTimeCount is assigned further down in this method, before any tap can
                    // arrive.
                    mTimeCount.cancel();
                    comeIn();
                }
            });
            adBgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmptyUtil.isEmpty(adBean)){
                        return;
                    }
                    String mLinkPage = adBean.getAdLinkPage();
                    // APPLICATION links go to the download service as both the intent data and the
                    // filePath extra. The splash stays up with the countdown still running, so the
                    // timer later moves on by itself.
                    if ("APPLICATION".equals(adBean.getAdLinkType())) {//下载第三方app
                        Intent send = new Intent(SplashActivity.this, OBVersionDownloadService.class);
                        send.setData(Uri.parse(mLinkPage));//下载地址
                        send.putExtra("filePath", mLinkPage);//下载地址
                        send.putExtra("intentstring", getResources().getString(R.string.app_name) + "推荐");
                        startService(send);

                    } else {//打开webview
                        // Any other link type opens the in-app browser. The timer is cancelled so
                        // it cannot open another screen over it, and AdBrowserActivity then picks
                        // the next screen itself.
                        mTimeCount.cancel();
                        Intent intent = new Intent(SplashActivity.this, AdBrowserActivity.class);
                        intent.putExtra("params1", mLinkPage);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            int mAdTiem = adBean.getAdTime();
            // For example, an ad time of 3 gives a 3000 ms countdown ticking every 1000 ms, while
            // zero or a negative value keeps the 5000 ms default.
            if (mAdTiem > 0) {
                mTimeCountTime = mAdTiem * 1000;

            }
            mTimeCount = new TimeCount(mTimeCountTime, 1000);
            mTimeCount.start();

        } else {

            setContentView(R.layout.activity_splash);
            // Without an ad the plain splash layout is set and the next screen opens immediately.
            comeIn();
        }
    }

    private void comeIn() {

        if (PreferencesHelper.getInstance().isLogin()) {
            ActivityUtils.startWithAnim(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
            finish();
            return;
        }
        //判断是直接到登陆页面，还是欢迎页
        if (PreferencesHelper.getInstance().getFirstWithMode()) {

            ActivityUtils.startWithAnim(SplashActivity.this, new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            ActivityUtils.startWithAnim(SplashActivity.this, new Intent(SplashActivity.this, GuiLineActivity.class));
        }
        finish();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            comeIn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mCountTime != null) {
                // Integer division drops the fraction, so 2999 ms left shows as 2.
                mCountTime.setText(getResources().getString(R.string.countdown, millisUntilFinished / 1000));
                LogUtil.i(TAG, "TimeCount = " + millisUntilFinished);
            }
        }
    }

}
