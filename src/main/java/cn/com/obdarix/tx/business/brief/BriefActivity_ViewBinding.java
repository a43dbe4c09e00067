/*
 * Binds BriefActivity's views by id: it assigns mRecyclerView and routes clicks on the title's
 * left layout to leftImageBack, and unbind undoes both.
 */
package cn.com.obdarix.tx.business.brief;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class BriefActivity_ViewBinding implements Unbinder {
  private BriefActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131297236;

  public BriefActivity_ViewBinding(BriefActivity target) {
    // Looks views up from the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BriefActivity_ViewBinding(final BriefActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.brief_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view2131297236 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    BriefActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
