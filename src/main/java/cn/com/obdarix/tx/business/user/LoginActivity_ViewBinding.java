/*
 * Binds the login screen's views into fields of LoginActivity and routes clicks on four views to
 * its single onClick method. The one-argument constructor uses the window's decor view as the
 * root. The two-argument constructor looks up each id under source and fails if a view is missing
 * or of the wrong type. The binding keeps the clicked views so that unbind, which may run once,
 * can clear both the activity fields and those listeners.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks a binding that is already cleared.
   */
  private LoginActivity target;

  /**
   * The four clickable views are held here so unbind can detach their listeners; note_login has no
   * field on the activity, only this one.
   */
  private View loginBtnView;
  private View noteLoginView;
  private View imgCleanNameView;
  private View imgCleanPwdView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's content must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'appLogo'", ImageView.class);
    target.gyxmInfoImg = Utils.findRequiredViewAsType(source, R.id.gyxmInfoImg, "field 'gyxmInfoImg'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // Swallows rapid repeated clicks, so a double tap on the login button is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick and pass the clicked view, so the activity must
        // tell them apart from that argument.
        target.onClick(p0);
      }
    });
    target.protocolCheckBox = Utils.findRequiredViewAsType(source, R.id.protocolCheckBox, "field 'protocolCheckBox'", CheckBox.class);
    target.protocolText = Utils.findRequiredViewAsType(source, R.id.protocolText, "field 'protocolText'", TextView.class);
    target.userAgreeText = Utils.findRequiredViewAsType(source, R.id.userAgreeText, "field 'userAgreeText'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clean_name, "field 'imgCleanName' and method 'onClick'");
    target.imgCleanName = Utils.castView(view, R.id.img_clean_name, "field 'imgCleanName'", ImageView.class);
    imgCleanNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clean_pwd, "field 'imgCleanPwd' and method 'onClick'");
    target.imgCleanPwd = Utils.castView(view, R.id.img_clean_pwd, "field 'imgCleanPwd'", ImageView.class);
    imgCleanPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is attached here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.note_login, "method 'onClick'");
    noteLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLogo = null;
    target.gyxmInfoImg = null;
    target.loginBtn = null;
    target.protocolCheckBox = null;
    target.protocolText = null;
    target.userAgreeText = null;
    target.username = null;
    target.password = null;
    target.imgCleanName = null;
    target.imgCleanPwd = null;

    // Removing listeners stops the views from calling into the activity after unbinding.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    noteLoginView.setOnClickListener(null);
    noteLoginView = null;
    imgCleanNameView.setOnClickListener(null);
    imgCleanNameView = null;
    imgCleanPwdView.setOnClickListener(null);
    imgCleanPwdView = null;
  }
}
