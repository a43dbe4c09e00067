/*
 * Login screen that pre-fills the saved name and password, validates input and agreement, and
 * hands the credentials to LoginPresenter, which closes the loading dialog and navigates. On
 * creation it also asks the presenter for login tips, which come back through setTips. It also
 * fetches a promotional image whose click opens the linked page in BrowserActivity. That fetch
 * runs on an IO thread and delivers on the main thread, and its subscription is kept so onDestroy
 * can cancel it.
 */
package cn.com.obdarix.tx.business.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.ActionBean;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.base.BaseActivity;
import com.zenveren.base.BrowserActivity;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.ToastUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

  @BindView(R.id.iv_logo)
  ImageView appLogo;
  @BindView(R.id.gyxmInfoImg)
  SimpleDraweeView gyxmInfoImg;
  @BindView(R.id.loginBtn)
  Button loginBtn;
  @BindView(R.id.protocolCheckBox)
  CheckBox protocolCheckBox;
  @BindView(R.id.protocolText)
  TextView protocolText;
  @BindView(R.id.userAgreeText)
  TextView userAgreeText;
  @BindView(R.id.username)
  EditText username;
  @BindView(R.id.password)
  EditText password;
  @BindView(R.id.img_clean_name)
  ImageView imgCleanName;
  @BindView(R.id.img_clean_pwd)
  ImageView imgCleanPwd;

  private List<String> tips;
  private Subscription gyxmSubscription;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    // These are the values LoginPresenter.login saved on the last attempt; the password is emptied
    // there when the server answers with code 901 or 999.
    String accName =PreferencesHelper.getInstance().getUserLoginName();
    String accPwd = PreferencesHelper.getInstance().getUserLoginPWD();
    if (!TextUtils.isEmpty(accName)) {
      username.setText(accName);
      // The cursor is placed after the restored text so typing appends to it.
      username.setSelection(accName.length());
    }
    if (!TextUtils.isEmpty(accPwd)) {
      password.setText(accPwd);
      password.setSelection(accPwd.length());
    }
    // Each clear icon is visible only while its own field has focus.
    password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        imgCleanPwd.setVisibility(hasFocus?View.VISIBLE:View.GONE);
      }
    });
    username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        imgCleanName.setVisibility(hasFocus?View.VISIBLE:View.GONE);
      }
    });
    getPresenter().getTipsInfo();
    gyxmSubscription = TApplication.xiaobenAPI.getGyxmInfo("http://gateway.example/wlyx_basic/api/basic/GetGyxmInfo")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ActionBean>() {
              @Override
              public void call(ActionBean certificate) {
                // Nothing is shown unless the response, its data, the image URL and the target URL
                // are all present; the click listener is attached only in that case.
                if (certificate == null || certificate.getData() == null || certificate.getData().getImageUrl() == null
                        || certificate.getData().getUrl() == null)
                  return;
                String result = certificate.getData().getUrl();
                ActionBean.DataBean data = certificate.getData();
                String imgUrl = data.getImageUrl();
                gyxmInfoImg.setImageURI(Uri.parse(imgUrl));
                gyxmInfoImg.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // params1 carries the page URL and params2 the page title, the same keys
                    // LoginPresenter uses for its policy pages.
                    startActivity(new Intent(LoginActivity.this, BrowserActivity.class).
                            putExtra("params1", result).putExtra("params2", "活动"));
                  }
                });
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Fetch errors are only logged; the image stays empty and has no click action.
                throwable.printStackTrace();
              }
            });
    protocolText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().goPolicy();
      }
    });
    userAgreeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().goUserAgreement();
      }
    });

  }

  @OnClick({R.id.loginBtn, R.id.note_login,R.id.img_clean_name,R.id.img_clean_pwd})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.loginBtn:
        Login();
        break;
      case R.id.note_login:
        // tips stays null until the tips request succeeds, so this button does nothing before then
        // or after a failed request. Each tip is followed by a line break, so two tips give two
        // lines plus a trailing break.
        if(EmptyUtil.isEmpty(tips))return;
        StringBuilder builder = new StringBuilder();
        for (String tip : tips) {
          builder.append(tip + "\n");
        }
        DialogManager.showNormalDialog(this, "提示", builder.toString(), null, "取消", null);
        break;
      case R.id.img_clean_name:
        username.getText().clear();
        break;
      case R.id.img_clean_pwd:
        password.getText().clear();
        break;
    }
  }

  /**
   * 用户登录
   */
  public void Login() {
    String loginname = username.getText().toString();
    String pwd = password.getText().toString();
    // Checks run in the order name, password, agreement, and the first failure only shows a
    // message; the request is sent only after all three pass.
    if (TextUtils.isEmpty(loginname)) {
      showToast("请输入用户名");
      return;
    }
    if (TextUtils.isEmpty(pwd)) {
      showToast("请输入密码");
      return;
    }
    if (!protocolCheckBox.isChecked()) {
      ToastUtils.showShort("您还未同意用户协议和隐私政策");
      return;
    }
    // The loading view opened here is closed by LoginPresenter in both of its login reply
    // handlers.
    DialogManager.showNetLoadingView(this);
    getPresenter().login(loginname, pwd);
  }

  public void setTips(List<String> tips) {
    this.tips = tips;
  }

  @Override
  protected void onDestroy() {
    // Cancelling here keeps a late image reply from updating this destroyed activity.
    if (gyxmSubscription != null) {
      gyxmSubscription.unsubscribe();
    }
    super.onDestroy();
  }
}
