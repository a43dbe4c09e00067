/*
 * Connects an EvaluationRemindActivity to its layout: four views are looked up and stored in the
 * activity's fields, and clicks on the right-hand title text call rightCLickAction; unbind
 * reverses both. A lookup throws an exception naming the field if the id is absent or the view has
 * another type.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class EvaluationRemindActivity_ViewBinding implements Unbinder {
  private EvaluationRemindActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View view7f0903db;

  public EvaluationRemindActivity_ViewBinding(EvaluationRemindActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationRemindActivity_ViewBinding(final EvaluationRemindActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_rigth_tv, "field 'mTvTitleRight' and method 'rightCLickAction'");
    target.mTvTitleRight = Utils.castView(view, R.id.title_rigth_tv, "field 'mTvTitleRight'", TextView.class);
    view7f0903db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightCLickAction();
      }
    });
    target.mTvSecondStep = Utils.findRequiredViewAsType(source, R.id.tv_second_step, "field 'mTvSecondStep'", TextView.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_title_tv, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EvaluationRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleRight = null;
    target.mTvSecondStep = null;
    target.mIvTag = null;
    target.mTvTitle = null;

    view7f0903db.setOnClickListener(null);
    view7f0903db = null;
  }
}
