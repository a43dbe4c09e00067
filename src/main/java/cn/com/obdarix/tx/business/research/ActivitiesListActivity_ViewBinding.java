package cn.com.obdarix.tx.business.research;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

/**
 * Looks up the recycler view and the empty-state layout by id and stores them in the target
 * activity's fields. unbind sets both fields back to null.
 */
public class ActivitiesListActivity_ViewBinding implements Unbinder {
  private ActivitiesListActivity target;

  public ActivitiesListActivity_ViewBinding(ActivitiesListActivity target) {
    // With only the activity given, its window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitiesListActivity_ViewBinding(ActivitiesListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivitiesListActivity target = this.target;
    // A second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ll_empty_view = null;
  }
}
