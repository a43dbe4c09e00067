/*
 * Connects AskDetailActivity's three TextView fields and one LinearLayout field to their views. It
 * also routes taps on title_left_layout to leftImageBack, and unbind undoes both. The fields must
 * keep package access for these assignments to compile.
 */
package cn.com.obdarix.tx.business.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class AskDetailActivity_ViewBinding implements Unbinder {
  private AskDetailActivity target;

  /**
   * Holds the clicked view so that unbind can remove the listener set on it.
   */
  private View view2131297236;

  public AskDetailActivity_ViewBinding(AskDetailActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AskDetailActivity_ViewBinding(final AskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'mAsk'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_ask_date, "field 'mDate'", TextView.class);
    target.mDescribe = Utils.findRequiredViewAsType(source, R.id.tv_ask_describe, "field 'mDescribe'", TextView.class);
    target.askDescribell = Utils.findRequiredViewAsType(source, R.id.ask_describe_ll, "field 'askDescribell'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view2131297236 = view;
    // DebouncingOnClickListener ignores a click that follows another before it re-enables itself,
    // so a quick double tap calls leftImageBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    AskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw at the check above.
    this.target = null;

    target.mAsk = null;
    target.mDate = null;
    target.mDescribe = null;
    target.askDescribell = null;

    // Removes the listener so the view no longer holds a reference back to the activity.
    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
