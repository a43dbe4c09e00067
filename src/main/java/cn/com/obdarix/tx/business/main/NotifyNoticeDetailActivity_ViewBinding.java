/*
 * Binds the mix view field of the notice detail screen to its layout view and clears it again on
 * unbind.
 */
package cn.com.obdarix.tx.business.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.helpers.views.MixView;

public class NotifyNoticeDetailActivity_ViewBinding implements Unbinder {
  private NotifyNoticeDetailActivity target;

  public NotifyNoticeDetailActivity_ViewBinding(NotifyNoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifyNoticeDetailActivity_ViewBinding(NotifyNoticeDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no mix_view or that view is not a MixView, so the layout and the
    // field must stay in step.
    target.mixView = Utils.findRequiredViewAsType(source, R.id.mix_view, "field 'mixView'", MixView.class);
  }

  @Override
  public void unbind() {
    NotifyNoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mixView = null;
  }
}
