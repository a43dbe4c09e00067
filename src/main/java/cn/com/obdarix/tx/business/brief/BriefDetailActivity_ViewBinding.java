/*
 * Hooks up only the back button of BriefDetailActivity: a click on title_left_layout calls
 * leftImageBack, and unbind detaches that listener and clears the target.
 */
package cn.com.obdarix.tx.business.brief;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class BriefDetailActivity_ViewBinding implements Unbinder {
  private BriefDetailActivity target;

  private View view2131297236;

  public BriefDetailActivity_ViewBinding(BriefDetailActivity target) {
    // Resolves views from the window's decor view, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BriefDetailActivity_ViewBinding(final BriefDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and its message names the method being
    // bound.
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view2131297236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
