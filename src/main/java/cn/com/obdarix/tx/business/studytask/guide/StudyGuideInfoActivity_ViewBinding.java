/*
 * Binds the guide activity's four views from a root view and wires the back layout and the header
 * layout to leftImageBack and describe. unbind clears the fields and both click listeners. A
 * second unbind throws.
 */
package cn.com.obdarix.tx.business.studytask.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.helpers.views.MixView;

public class StudyGuideInfoActivity_ViewBinding implements Unbinder {
  private StudyGuideInfoActivity target;

  /**
   * Keeps the back layout so unbind can remove its listener.
   */
  private View view2131297236;

  private View view2131296652;

  public StudyGuideInfoActivity_ViewBinding(StudyGuideInfoActivity target) {
    // With no root given, the window's decor view is used as the root, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StudyGuideInfoActivity_ViewBinding(final StudyGuideInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or has the
    // wrong type.
    target.mCompletDateTv = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mCompletDateTv'", TextView.class);
    target.mAskTv = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mAskTv'", TextView.class);
    target.mDesctibeTv = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'mDesctibeTv'", TextView.class);
    target.mixView = Utils.findRequiredViewAsType(source, R.id.mix_view, "field 'mixView'", MixView.class);
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view2131297236 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'describe'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.describe();
      }
    });
  }

  @Override
  public void unbind() {
    StudyGuideInfoActivity target = this.target;
    // Clearing target first makes any further unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompletDateTv = null;
    target.mAskTv = null;
    target.mDesctibeTv = null;
    target.mixView = null;

    view2131297236.setOnClickListener(null);
    view2131297236 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
  }
}
