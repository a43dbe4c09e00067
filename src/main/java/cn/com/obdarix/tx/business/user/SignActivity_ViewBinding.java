/*
 * Binds SignActivity's sign views and sends clicks on the two sign texts to its onClick. Both
 * constructors resolve every id under a root, the decor view by default, and fail on a missing or
 * mistyped view. The two clicked views are kept in this binding so unbind can detach their
 * listeners after nulling the activity fields.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View tvSignView;
  private View tvSignLinkView;

  public SignActivity_ViewBinding(SignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
    tvSignView = view;
    // Both texts share target.onClick, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_link, "field 'tvSignLink' and method 'onClick'");
    target.tvSignLink = Utils.castView(view, R.id.tv_sign_link, "field 'tvSignLink'", TextView.class);
    tvSignLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound as fields only; no clicks are routed for them.
    target.LL_signcount = Utils.findRequiredViewAsType(source, R.id.LL_signcount, "field 'LL_signcount'", RelativeLayout.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", RelativeLayout.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // target is cleared first, so a later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
    target.tvSignLink = null;
    target.LL_signcount = null;
    target.signLayout = null;
    target.tv_date = null;

    // The listeners are detached so the views stop calling into the activity.
    tvSignView.setOnClickListener(null);
    tvSignView = null;
    tvSignLinkView.setOnClickListener(null);
    tvSignLinkView = null;
  }
}
