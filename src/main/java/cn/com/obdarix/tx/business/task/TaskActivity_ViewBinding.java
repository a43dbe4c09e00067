/*
 * Binds the task screen's tab host, its content frame and its back button, whose clicks go to
 * leftImageBack. unbind clears the fields and the listener, and fails if it is run twice.
 */
package cn.com.obdarix.tx.business.task;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  private View taskTitleBackView;

  public TaskActivity_ViewBinding(TaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    // The tab host uses the platform id android.R.id.tabhost, so the layout must declare it; the
    // content frame uses the app's own R.id.tabcontent.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tabcontent, "field 'mContent'", FrameLayout.class);
    // The back view has no field; this saved reference is how unbind reaches it.
    view = Utils.findRequiredView(source, R.id.task_title_back, "method 'leftImageBack'");
    taskTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    TaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.mContent = null;

    taskTitleBackView.setOnClickListener(null);
    taskTitleBackView = null;
  }
}
