/*
 * Connects the four view fields of DisscussInfoActivity to their views by id, and sets them back
 * to null on unbind.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.ninegrid.NineGridView;

public class DisscussInfoActivity_ViewBinding implements Unbinder {
  private DisscussInfoActivity target;

  public DisscussInfoActivity_ViewBinding(DisscussInfoActivity target) {
    // With no view given, the views are searched for under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DisscussInfoActivity_ViewBinding(DisscussInfoActivity target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, the lookup fails, and the quoted field name
    // identifies which field it was.
    target.xwbContent = Utils.findRequiredViewAsType(source, R.id.xwb_content, "field 'xwbContent'", WebView.class);
    target.ngvExtraPics = Utils.findRequiredViewAsType(source, R.id.ngv_extra_pics, "field 'ngvExtraPics'", NineGridView.class);
    target.ll_files = Utils.findRequiredViewAsType(source, R.id.ll_files, "field 'll_files'", LinearLayout.class);
    target.tvFourthDescribell = Utils.findRequiredViewAsType(source, R.id.tv_fourth_describe_ll, "field 'tvFourthDescribell'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DisscussInfoActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xwbContent = null;
    target.ngvExtraPics = null;
    target.ll_files = null;
    target.tvFourthDescribell = null;
  }
}
