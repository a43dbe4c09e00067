/*
 * Binds the views of a DoHomeWorkActivity into its fields and attaches a click handler to the
 * submit button; unbind later undoes both steps. The one-argument constructor searches the
 * activity window's decor view, while the two-argument constructor accepts any root view. Every
 * lookup is required, so an id that is absent or a view of the wrong type throws at bind time, and
 * the quoted text names the field. A binding can be unbound only once, because unbind clears the
 * target reference and throws on any later call.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.ninegrid.NineGridView;

public class DoHomeWorkActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private DoHomeWorkActivity target;

  /**
   * The same view as btnSubmit, kept here so unbind can detach the click listener it installs.
   */
  private View view7f090099;

  public DoHomeWorkActivity_ViewBinding(DoHomeWorkActivity target) {
    // With the decor view as the root, each id below may sit anywhere in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public DoHomeWorkActivity_ViewBinding(final DoHomeWorkActivity target, View source) {
    this.target = target;

    View view;
    target.workName = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'workName'", TextView.class);
    target.workStatus = Utils.findRequiredViewAsType(source, R.id.work_status, "field 'workStatus'", TextView.class);
    target.workDeadLines = Utils.findRequiredViewAsType(source, R.id.work_deadlines, "field 'workDeadLines'", TextView.class);
    target.workRequired = Utils.findRequiredViewAsType(source, R.id.work_required, "field 'workRequired'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    target.rlWorkDetail = Utils.findRequiredViewAsType(source, R.id.rl_work_detail, "field 'rlWorkDetail'", RelativeLayout.class);
    // The description covers both the field and the click method, so an error for a missing
    // btn_submit names both uses.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    view7f090099 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow too closely on the
    // previous one, so a quick double tap calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.workResult = Utils.findRequiredViewAsType(source, R.id.work_result, "field 'workResult'", ImageView.class);
    target.workNominate = Utils.findRequiredViewAsType(source, R.id.work_nominate, "field 'workNominate'", ImageView.class);
    target.workExtrasTask = Utils.findRequiredViewAsType(source, R.id.work_extras_task, "field 'workExtrasTask'", LinearLayout.class);
    target.workExtras = Utils.findRequiredViewAsType(source, R.id.work_extras, "field 'workExtras'", LinearLayout.class);
    target.workTxt = Utils.findRequiredViewAsType(source, R.id.work_txt, "field 'workTxt'", TextView.class);
    target.workPng = Utils.findRequiredViewAsType(source, R.id.work_png, "field 'workPng'", NineGridView.class);
    target.workRequiredPng = Utils.findRequiredViewAsType(source, R.id.work_required_png, "field 'workRequiredPng'", NineGridView.class);
    target.nominaterName = Utils.findRequiredViewAsType(source, R.id.nominater_name, "field 'nominaterName'", TextView.class);
    target.nominateTime = Utils.findRequiredViewAsType(source, R.id.nominate_time, "field 'nominateTime'", TextView.class);
    target.nominateContent = Utils.findRequiredViewAsType(source, R.id.nominate_content, "field 'nominateContent'", TextView.class);
    target.mineWorkTitle = Utils.findRequiredViewAsType(source, R.id.mine_work_title, "field 'mineWorkTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoHomeWorkActivity target = this.target;
    // A second unbind finds target already null and fails here instead of nulling fields on an
    // activity it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above also trips if unbind is re-entered.
    this.target = null;

    target.workName = null;
    target.workStatus = null;
    target.workDeadLines = null;
    target.workRequired = null;
    target.llRemark = null;
    target.rlWorkDetail = null;
    target.btnSubmit = null;
    target.workResult = null;
    target.workNominate = null;
    target.workExtrasTask = null;
    target.workExtras = null;
    target.workTxt = null;
    target.workPng = null;
    target.workRequiredPng = null;
    target.nominaterName = null;
    target.nominateTime = null;
    target.nominateContent = null;
    target.mineWorkTitle = null;

    // Removing the listener drops the anonymous listener's reference to the activity, and nulling
    // the view ends this binding's hold on it.
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}
