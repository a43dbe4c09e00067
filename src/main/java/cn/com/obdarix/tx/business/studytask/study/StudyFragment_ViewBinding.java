/*
 * Connects StudyFragment's RecyclerView field to the study_recyclerview view inside a given root,
 * and clears it again on unbind.
 */
package cn.com.obdarix.tx.business.studytask.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    // Fails if the root has no study_recyclerview view or if that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.study_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target makes any later unbind fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
