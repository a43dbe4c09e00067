/*
 * Binds the input box, image list and attachment icon of SubmitChangeHomeWorkActivity, and routes
 * clicks on the icon to its sendAccessory method. Every lookup is required, so an id that is
 * absent or a view of the wrong type throws at bind time. unbind clears the fields, detaches the
 * listener, and fails if it is called a second time.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class SubmitChangeHomeWorkActivity_ViewBinding implements Unbinder {
  private SubmitChangeHomeWorkActivity target;

  /**
   * The same view as sendAccessory, kept here so unbind can remove the click listener.
   */
  private View view7f090344;

  public SubmitChangeHomeWorkActivity_ViewBinding(SubmitChangeHomeWorkActivity target) {
    // Using the decor view as the root lets the ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitChangeHomeWorkActivity_ViewBinding(final SubmitChangeHomeWorkActivity target, View source) {
    this.target = target;

    View view;
    target.editSpeakContent = Utils.findRequiredViewAsType(source, R.id.edit_speak_content, "field 'editSpeakContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names both the field and the click method that share send_accessory.
    view = Utils.findRequiredView(source, R.id.send_accessory, "field 'sendAccessory' and method 'sendAccessory'");
    target.sendAccessory = Utils.castView(view, R.id.send_accessory, "field 'sendAccessory'", ImageView.class);
    view7f090344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAccessory();
      }
    });
  }

  @Override
  public void unbind() {
    SubmitChangeHomeWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call fails the null check above.
    this.target = null;

    target.editSpeakContent = null;
    target.recyclerView = null;
    target.sendAccessory = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    view7f090344.setOnClickListener(null);
    view7f090344 = null;
  }
}
