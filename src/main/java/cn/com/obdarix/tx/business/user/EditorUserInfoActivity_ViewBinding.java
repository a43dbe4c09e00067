/*
 * Binds EditorUserInfoActivity's editContent field and sends clicks on the clear button to its
 * onClickEvent method. unbind reverses both, and calling it a second time throws.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class EditorUserInfoActivity_ViewBinding implements Unbinder {
  private EditorUserInfoActivity target;

  /**
   * Kept only so that unbind can detach the clear button's listener.
   */
  private View view2131296700;

  public EditorUserInfoActivity_ViewBinding(EditorUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain edit_content as an EditText and also img_clean_phone; otherwise this
   * constructor throws.
   */
  public EditorUserInfoActivity_ViewBinding(final EditorUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clean_phone, "method 'onClickEvent'");
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  /**
   * target is set to null first, so a repeated call fails with IllegalStateException.
   */
  @Override
  public void unbind() {
    EditorUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;

    view2131296700.setOnClickListener(null);
    view2131296700 = null;
  }
}
