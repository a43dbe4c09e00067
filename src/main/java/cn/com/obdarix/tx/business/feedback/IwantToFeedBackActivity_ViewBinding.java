/*
 * Binds four fields of IwantToFeedBackActivity: niceSpinner, editSpeakContent, recyclerView and
 * sendFeedback. It routes clicks on niceSpinner, send_feedback and title_left_layout to the
 * activity's single onClick, each through a debounced listener. Every lookup uses ButterKnife's
 * required-view helpers, which throw when an id is missing from the layout or a view cannot be
 * cast to the declared type. unbind sets the target and fields to null, then detaches each
 * listener, and throws if it is called a second time.
 */
package cn.com.obdarix.tx.business.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class IwantToFeedBackActivity_ViewBinding implements Unbinder {
  private IwantToFeedBackActivity target;

  private View view2131296903;

  private View view2131297093;

  private View view2131297236;

  @UiThread
  public IwantToFeedBackActivity_ViewBinding(IwantToFeedBackActivity target) {
    // Looks the views up in the window's decor view, so the activity's layout has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IwantToFeedBackActivity_ViewBinding(final IwantToFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // niceSpinner is both a field and a click source and is cast to TextView, so its layout view
    // has to be a TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.nice_spinner, "field 'niceSpinner' and method 'onClick'");
    target.niceSpinner = Utils.castView(view, R.id.nice_spinner, "field 'niceSpinner'", TextView.class);
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit text and the RecyclerView are fields only and get no listener, so unbind just sets
    // them to null.
    target.editSpeakContent = Utils.findRequiredViewAsType(source, R.id.edit_speak_content, "field 'editSpeakContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // send_feedback is cast to Button; a view of another type in the layout fails here instead of
    // later.
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'sendFeedback' and method 'onClick'");
    target.sendFeedback = Utils.castView(view, R.id.send_feedback, "field 'sendFeedback'", Button.class);
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_left_layout only gets a listener and has no field in the activity; the view is stored
    // so that unbind can remove that listener.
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
    IwantToFeedBackActivity target = this.target;
    // target is checked and then cleared first, so a repeated unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.niceSpinner = null;
    target.editSpeakContent = null;
    target.recyclerView = null;
    target.sendFeedback = null;

    // Each of the three stored views has its listener removed and is set to null, so none of them
    // keeps a reference to the activity.
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
