/*
 * Fills five view fields of RemindActivity from the ids under a root view, and nulls them again in
 * unbind. The one-argument constructor uses the window's decor view, so it needs the content view
 * to be set first. No listeners are attached, so unbind only clears fields.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  public RemindActivity_ViewBinding(RemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view has another type.
   */
  public RemindActivity_ViewBinding(RemindActivity target, View source) {
    this.target = target;

    target.titleLeftIv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'titleLeftIv'", ImageView.class);
    target.titleTitleTv = Utils.findRequiredViewAsType(source, R.id.title_title_tv, "field 'titleTitleTv'", TextView.class);
    target.promptTxtTv = Utils.findRequiredViewAsType(source, R.id.prompt_txt_tv, "field 'promptTxtTv'", TextView.class);
    target.promptTxtTv1 = Utils.findRequiredViewAsType(source, R.id.prompt_txt_tv1, "field 'promptTxtTv1'", TextView.class);
    target.testll = Utils.findRequiredViewAsType(source, R.id.test_ll, "field 'testll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RemindActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIv = null;
    target.titleTitleTv = null;
    target.promptTxtTv = null;
    target.promptTxtTv1 = null;
    target.testll = null;
  }
}
