/*
 * Attaches ProjectGuideActivity's RecyclerView field and its back-button handler to views found
 * under a root view, and detaches them in unbind. The clickable view is stored so unbind can
 * remove its listener. A second unbind throws IllegalStateException.
 */
package cn.com.obdarix.tx.business.projectintroduce.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ProjectGuideActivity_ViewBinding implements Unbinder {
  private ProjectGuideActivity target;

  private View view7f0903d4;

  public ProjectGuideActivity_ViewBinding(ProjectGuideActivity target) {
    // The decor view is the root, so the content view must be set before binding, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectGuideActivity_ViewBinding(final ProjectGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.project_guide_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectGuideActivity target = this.target;
    // Prevents clearing twice; target is nulled first so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the back layout from referring to the activity.
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
  }
}
