/*
 * Generated-style view binding for DiscoverFragment. The constructor fills mRemindIv and wires the
 * discover_course view to openCourse. unbind reverses both and may run only once.
 */
package cn.com.obdarix.tx.business.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  private View view7f090114;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.mRemindIv = Utils.findRequiredViewAsType(source, R.id.title_left_remind_iv, "field 'mRemindIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.discover_course, "method 'openCourse'");
    view7f090114 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so openCourse is not launched twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openCourse();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemindIv = null;

    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
