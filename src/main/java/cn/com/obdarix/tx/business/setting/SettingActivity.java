/*
 * Settings screen that opens the password and about screens, shows the agreement, privacy and user
 * guide pages in BrowserActivity, and exits the app. The user guide address is not fixed: onCreate
 * asks SettingPresenter for it, and the presenter passes the result back through signURL, which
 * stores it in signUrl. Until that reply arrives, tapping the guide entry only sends the request
 * again.
 */
package cn.com.obdarix.tx.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.user.SystemTypeBean;

import com.zenveren.base.BrowserActivity;
import com.zenveren.presenter.RequiresPresenter;

import java.util.List;

@RequiresPresenter(SettingPresenter.class)
public class SettingActivity extends BaseActivity<SettingPresenter> {
    @BindView(R.id.rl_change_password)
    RelativeLayout rl_change_password;
    @BindView(R.id.about_tongx)
    RelativeLayout aboutTongx;
    @BindView(R.id.exit_app)
    TextView exitApp;
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.yonghu_zhinan)
    RelativeLayout yonghuZhinan;
    private String signUrl;

    List<SystemTypeBean> urlList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initTitle("设置");
        getPresenter().signURL();

    }

    @OnClick({R.id.rl_change_password, R.id.about_tongx, R.id.exit_app, R.id.user_agreement_layout, R.id.doPolicyLayout, R.id.yonghu_zhinan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_password:
                startActivity(new Intent(this,ModifyPassWordActivity.class));
                break;
            case R.id.about_tongx:
                startActivity(new Intent(this,AboutTxActivity.class));
                break;
            case R.id.user_agreement_layout:
                // BrowserActivity is given the page address in params1 and a title string in
                // params2.
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("params1", "https://oss.app-host.example/resource/istudent/attachment/userAgreement.html");
                intent.putExtra("params2", "用户协议");
                startActivity(intent);
                break;
            case R.id.doPolicyLayout:
                Intent intent1 = new Intent(this, BrowserActivity.class);
                intent1.putExtra("params1", "https://oss.app-host.example/resource/istudent/attachment/privacyPolicy.html");
                intent1.putExtra("params2", "隐私协议");
                startActivity(intent1);
                break;
            case R.id.yonghu_zhinan:
                // Example: if the first request failed or is still pending, signUrl is null, so
                // this tap sends the request again and opens nothing. A later tap, made after
                // signURL(url) has run, opens the guide.
                if (signUrl == null) {
                    getPresenter().signURL();
                    break;
                }
                startActivity(new Intent(this,BrowserActivity.class).putExtra("params1",signUrl).putExtra("params2","用户指南"));
                break;
            case R.id.exit_app:
                TApplication.getInstance().exit();
                break;
        }
    }
    /**
     * SettingPresenter calls this with the guide address, and later guide taps open the stored
     * value.
     */
    public void signURL(String url)
    {
        signUrl = url;
    }
}
