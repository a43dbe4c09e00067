/*
 * Connects PublicCourseActivity to its views. It finds the recycler view and the two title areas,
 * failing if any is absent, and routes their clicks to leftImageBack and chooseCourse. The
 * debouncing listeners it uses drop rapid repeat clicks. unbind reverses this and may run only
 * once.
 */
package cn.com.obdarix.tx.business.discover;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.swipeview.SwipeMenuRecyclerView;

public class PublicCourseActivity_ViewBinding implements Unbinder {
  private PublicCourseActivity target;

  private View titleLeftLayout;

  private View titleRightLayout;

  public PublicCourseActivity_ViewBinding(PublicCourseActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PublicCourseActivity_ViewBinding(final PublicCourseActivity target, View source) {
    this.target = target;

    target.mSWRecyclerView = Utils.findRequiredViewAsType(source, R.id.open_course_recycler, "field 'mSWRecyclerView'", SwipeMenuRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    titleLeftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_layout, "method 'chooseCourse'");
    titleRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCourse();
      }
    });
  }

  @Override
  public void unbind() {
    PublicCourseActivity target = this.target;
    // A second call throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSWRecyclerView = null;

    // Listeners are removed so the views no longer hold the activity through their click handlers.
    titleLeftLayout.setOnClickListener(null);
    titleLeftLayout = null;
    titleRightLayout.setOnClickListener(null);
    titleRightLayout = null;
  }
}
