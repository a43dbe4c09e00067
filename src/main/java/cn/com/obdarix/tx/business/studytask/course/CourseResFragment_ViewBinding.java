/*
 * On construction, finds the fragment's container view in the inflated layout by id and assigns
 * it. On unbind, clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class CourseResFragment_ViewBinding implements Unbinder {
  private CourseResFragment target;

  public CourseResFragment_ViewBinding(CourseResFragment target, View source) {
    this.target = target;

    target.mContainerRoot = Utils.findRequiredViewAsType(source, R.id.course_res_container, "field 'mContainerRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CourseResFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerRoot = null;
  }
}
