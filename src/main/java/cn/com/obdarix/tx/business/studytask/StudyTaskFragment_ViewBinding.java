/*
 * Stores the study layout found under the given view into mRootView; unbind clears it and throws
 * if it was already cleared.
 */
package cn.com.obdarix.tx.business.studytask;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class StudyTaskFragment_ViewBinding implements Unbinder {
  private StudyTaskFragment target;

  /**
   * This is the only constructor, so the caller always passes the view to search.
   */
  public StudyTaskFragment_ViewBinding(StudyTaskFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.study_layout, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudyTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
  }
}
