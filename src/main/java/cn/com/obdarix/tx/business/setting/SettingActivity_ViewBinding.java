/*
 * Binds the settings screen's views by id. Five of them become fields on SettingActivity, and six
 * get click listeners that all call the single target.onClick(View), so that method must tell rows
 * apart by the view it receives. unbind nulls the fields, removes every listener and fails if it
 * is called twice.
 */
package cn.com.obdarix.tx.business.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each clicked view is kept here only so that unbind can remove its listener.
   */
  private View rlChangePasswordView;
  private View aboutTongxView;
  private View exitAppView;
  private View userAgreementLayoutView;
  private View doPolicyLayoutView;
  private View yonghuZhinanView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view of the activity's window is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field and method
    // in its message; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.rl_change_password, "field 'rl_change_password' and method 'onClick'");
    target.rl_change_password = Utils.castView(view, R.id.rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
    rlChangePasswordView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tongx, "field 'aboutTongx' and method 'onClick'");
    target.aboutTongx = Utils.castView(view, R.id.about_tongx, "field 'aboutTongx'", RelativeLayout.class);
    aboutTongxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_app, "field 'exitApp' and method 'onClick'");
    target.exitApp = Utils.castView(view, R.id.exit_app, "field 'exitApp'", TextView.class);
    exitAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rootview gets no listener, so no view reference is kept for it.
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.yonghu_zhinan, "field 'yonghuZhinan' and method 'onClick'");
    target.yonghuZhinan = Utils.castView(view, R.id.yonghu_zhinan, "field 'yonghuZhinan'", RelativeLayout.class);
    yonghuZhinanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two rows are clickable but have no field on the activity; the saved reference is the
    // only handle unbind has to them.
    view = Utils.findRequiredView(source, R.id.user_agreement_layout, "method 'onClick'");
    userAgreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doPolicyLayout, "method 'onClick'");
    doPolicyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_change_password = null;
    target.aboutTongx = null;
    target.exitApp = null;
    target.rootview = null;
    target.yonghuZhinan = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    rlChangePasswordView.setOnClickListener(null);
    rlChangePasswordView = null;
    aboutTongxView.setOnClickListener(null);
    aboutTongxView = null;
    exitAppView.setOnClickListener(null);
    exitAppView = null;
    userAgreementLayoutView.setOnClickListener(null);
    userAgreementLayoutView = null;
    doPolicyLayoutView.setOnClickListener(null);
    doPolicyLayoutView = null;
    yonghuZhinanView.setOnClickListener(null);
    yonghuZhinanView = null;
  }
}
