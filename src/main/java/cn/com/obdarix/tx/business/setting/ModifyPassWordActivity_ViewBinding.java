/*
 * Wires ModifyPassWordActivity's views to its fields and sends clicks on the back icon and the
 * modify button to the activity's onClick. The two clickable views are also kept in fields of this
 * class so unbind can remove their listeners, while the three EditTexts are only assigned. A
 * required lookup fails when the id is missing from the layout, and the quoted text names the
 * field that was expected.
 */
package cn.com.obdarix.tx.business.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ModifyPassWordActivity_ViewBinding implements Unbinder {
  private ModifyPassWordActivity target;

  private View titleLeftIvView;
  private View modifyButtonView;

  /**
   * With no source view, lookups start from the activity window's decor view, so the content view
   * must already be set when this runs.
   */
  public ModifyPassWordActivity_ViewBinding(ModifyPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPassWordActivity_ViewBinding(final ModifyPassWordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left_iv, "field 'titleLeftIv' and method 'onClick'");
    target.titleLeftIv = Utils.castView(view, R.id.title_left_iv, "field 'titleLeftIv'", ImageView.class);
    titleLeftIvView = view;
    // DebouncingOnClickListener is ButterKnife's listener that drops a click arriving while an
    // earlier one is still pending, so quick repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.oldCode = Utils.findRequiredViewAsType(source, R.id.old_code, "field 'oldCode'", EditText.class);
    target.newCode = Utils.findRequiredViewAsType(source, R.id.new_code, "field 'newCode'", EditText.class);
    target.surenewCode = Utils.findRequiredViewAsType(source, R.id.surenew_code, "field 'surenewCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_button, "field 'modifyButton' and method 'onClick'");
    target.modifyButton = Utils.castView(view, R.id.modify_button, "field 'modifyButton'", Button.class);
    modifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPassWordActivity target = this.target;
    // Unbinding twice throws, since the first call clears target. After unbind, the activity's
    // view fields are null and the saved views no longer hold listeners that point back to it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIv = null;
    target.oldCode = null;
    target.newCode = null;
    target.surenewCode = null;
    target.modifyButton = null;

    titleLeftIvView.setOnClickListener(null);
    titleLeftIvView = null;
    modifyButtonView.setOnClickListener(null);
    modifyButtonView = null;
  }
}
