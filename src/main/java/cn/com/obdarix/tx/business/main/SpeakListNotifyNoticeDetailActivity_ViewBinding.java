/*
 * Binds the three text fields and the mix view of the board notice detail screen to their layout
 * views, and clears them all on unbind.
 */
package cn.com.obdarix.tx.business.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.helpers.views.MixView;

public class SpeakListNotifyNoticeDetailActivity_ViewBinding implements Unbinder {
  private SpeakListNotifyNoticeDetailActivity target;

  public SpeakListNotifyNoticeDetailActivity_ViewBinding(SpeakListNotifyNoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is absent from source or the view has another type, so the
   * layout and the fields must match.
   */
  public SpeakListNotifyNoticeDetailActivity_ViewBinding(SpeakListNotifyNoticeDetailActivity target,
      View source) {
    this.target = target;

    target.notifyTitleTv = Utils.findRequiredViewAsType(source, R.id.notify_title_tv, "field 'notifyTitleTv'", TextView.class);
    target.notifyAuthorTv = Utils.findRequiredViewAsType(source, R.id.notify_author_tv, "field 'notifyAuthorTv'", TextView.class);
    target.notifyTimeTv = Utils.findRequiredViewAsType(source, R.id.notify_time_tv, "field 'notifyTimeTv'", TextView.class);
    target.mixView = Utils.findRequiredViewAsType(source, R.id.mix_view, "field 'mixView'", MixView.class);
  }

  @Override
  public void unbind() {
    SpeakListNotifyNoticeDetailActivity target = this.target;
    // A second unbind throws here, because target is cleared on the first call before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyTitleTv = null;
    target.notifyAuthorTv = null;
    target.notifyTimeTv = null;
    target.mixView = null;
  }
}
