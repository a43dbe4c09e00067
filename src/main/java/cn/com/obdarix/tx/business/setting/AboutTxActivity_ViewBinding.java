/*
 * Binds the version TextView of an AboutTxActivity to its field, looking it up in the given view
 * tree or in the window's decor view when no source is passed, and clears the field on unbind.
 */
package cn.com.obdarix.tx.business.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class AboutTxActivity_ViewBinding implements Unbinder {
  private AboutTxActivity target;

  public AboutTxActivity_ViewBinding(AboutTxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutTxActivity_ViewBinding(AboutTxActivity target, View source) {
    this.target = target;

    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutTxActivity target = this.target;
    // A second unbind call throws here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
  }
}
