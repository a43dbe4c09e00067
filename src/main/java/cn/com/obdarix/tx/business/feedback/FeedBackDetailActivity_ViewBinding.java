/*
 * Binds FeedBackDetailActivity's RecyclerView and start_feedback fields and sends clicks on
 * start_feedback and title_left_layout to its onClick through debounced listeners. unbind reverses
 * all of it. The lookups use ButterKnife's required-view helpers, which throw when an id is
 * missing from the layout or a view has the wrong type. Each clicked view is kept in a field only
 * so that unbind can detach its listener later.
 */
package cn.com.obdarix.tx.business.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
  private FeedBackDetailActivity target;

  private View view2131297142;

  private View view2131297236;

  @UiThread
  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
    // Searches the window's decor view, so it has to run after setContentView; the activity calls
    // ButterKnife.bind after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackDetailActivity_ViewBinding(final FeedBackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.allmemberList = Utils.findRequiredViewAsType(source, R.id.allmember_list, "field 'allmemberList'", RecyclerView.class);
    // One lookup serves both the field and the click listener for start_feedback.
    view = Utils.findRequiredView(source, R.id.start_feedback, "field 'start_feedback' and method 'onClick'");
    target.start_feedback = Utils.castView(view, R.id.start_feedback, "field 'start_feedback'", TextView.class);
    view2131297142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_left_layout gets only a listener and no field; the view is stored so that unbind can
    // remove that listener.
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'onClick'");
    view2131297236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDetailActivity target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allmemberList = null;
    target.start_feedback = null;

    // Detaches the listeners so the views no longer hold a reference to the activity.
    view2131297142.setOnClickListener(null);
    view2131297142 = null;
    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
