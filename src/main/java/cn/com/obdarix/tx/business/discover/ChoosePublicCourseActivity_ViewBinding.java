/*
 * Binds ChoosePublicCourseActivity: it finds the required RecyclerView choose_open_recyclerview
 * for mRecyclerView and sends debounced clicks on title_right_layout to searchCourse. unbind
 * clears the field and the listener, and a second call throws IllegalStateException because target
 * is nulled the first time.
 */
package cn.com.obdarix.tx.business.discover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ChoosePublicCourseActivity_ViewBinding implements Unbinder {
  private ChoosePublicCourseActivity target;

  /**
   * Held so that unbind can remove the click listener it set.
   */
  private View view2131297241;

  public ChoosePublicCourseActivity_ViewBinding(ChoosePublicCourseActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePublicCourseActivity_ViewBinding(final ChoosePublicCourseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or is not a RecyclerView, and its
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_open_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_right_layout, "method 'searchCourse'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCourse();
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePublicCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}
