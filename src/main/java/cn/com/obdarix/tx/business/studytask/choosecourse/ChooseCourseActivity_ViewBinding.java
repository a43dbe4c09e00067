/*
 * Connects ChooseCourseActivity's annotated fields and click handlers to its layout's views. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. It also
 * attaches debouncing click listeners that forward to chooseCategory, chooseCourseSubmit,
 * leftImageBack and detail. unbind reverses this by nulling the fields and removing the listeners.
 */
package cn.com.obdarix.tx.business.studytask.choosecourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ChooseCourseActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which nulls it so a second unbind is detected.
   */
  private ChooseCourseActivity target;

  /**
   * Views that received listeners are kept so unbind can remove those listeners.
   */
  private View categoryLayoutView;
  private View chooseBtnView;
  private View titleLeftView;
  private View titleRightView;

  public ChooseCourseActivity_ViewBinding(ChooseCourseActivity target) {
    // With no explicit root, the search root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCourseActivity_ViewBinding(final ChooseCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and method for that error. Here one view feeds both a field and a click handler.
    view = Utils.findRequiredView(source, R.id.choose_category_layout, "field 'mCategoryLayout' and method 'chooseCategory'");
    target.mCategoryLayout = Utils.castView(view, R.id.choose_category_layout, "field 'mCategoryLayout'", RelativeLayout.class);
    categoryLayoutView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // calls chooseCategory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCategory();
      }
    });
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.choose_category_tv, "field 'mCategoryTv'", TextView.class);
    target.mCategoryIv = Utils.findRequiredViewAsType(source, R.id.choose_category_iv, "field 'mCategoryIv'", ImageView.class);
    target.mAdkTv = Utils.findRequiredViewAsType(source, R.id.choose_ask_tv, "field 'mAdkTv'", TextView.class);
    target.mPopBg = Utils.findRequiredView(source, R.id.popBg, "field 'mPopBg'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.choose_recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.choose_btn, "field 'mChooseBtn' and method 'chooseCourseSubmit'");
    target.mChooseBtn = Utils.castView(view, R.id.choose_btn, "field 'mChooseBtn'", TextView.class);
    chooseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCourseSubmit();
      }
    });
    target.mChooseHintTv = Utils.findRequiredViewAsType(source, R.id.choose_hint_tv, "field 'mChooseHintTv'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'mRootView'", LinearLayout.class);
    // The title bar views only get click handlers, with no field assigned.
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_layout, "method 'detail'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCourseActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryLayout = null;
    target.mCategoryTv = null;
    target.mCategoryIv = null;
    target.mAdkTv = null;
    target.mPopBg = null;
    target.mRecycler = null;
    target.mChooseBtn = null;
    target.mChooseHintTv = null;
    target.mRootView = null;

    // Removing the listeners stops the views from holding references to the activity.
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    chooseBtnView.setOnClickListener(null);
    chooseBtnView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
