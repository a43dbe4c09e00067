/*
 * Binds the project list RecyclerView of the project switch screen and clears it on unbind.
 */
package cn.com.obdarix.tx.business.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class SwitchProjectActivity_ViewBinding implements Unbinder {
  private SwitchProjectActivity target;

  public SwitchProjectActivity_ViewBinding(SwitchProjectActivity target) {
    // Uses the window's decor view as the root that is searched for the list.
    this(target, target.getWindow().getDecorView());
  }

  public SwitchProjectActivity_ViewBinding(SwitchProjectActivity target, View source) {
    this.target = target;

    // Throws unless the layout has a RecyclerView with id project_list_rv, so the layout and the
    // field must stay in step.
    target.projectListRv = Utils.findRequiredViewAsType(source, R.id.project_list_rv, "field 'projectListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SwitchProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectListRv = null;
  }
}
