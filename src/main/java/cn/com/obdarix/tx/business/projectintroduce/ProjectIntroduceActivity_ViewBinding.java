/*
 * Connects ProjectIntroduceActivity's annotated fields and click handlers to the views found under
 * a root view, and disconnects them in unbind. The constructor looks up each required view by id
 * and assigns it to the matching activity field. It attaches a DebouncingOnClickListener that
 * forwards clicks to onClick or leftImageBack. Views that carry a listener are also kept in this
 * class's fields, so unbind can remove the listeners later. unbind clears everything once; a
 * second call throws IllegalStateException.
 */
package cn.com.obdarix.tx.business.projectintroduce;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ProjectIntroduceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ProjectIntroduceActivity target;

  private View view7f0902e6;

  private View view7f0902e2;

  private View view7f0902df;

  private View view7f0903d4;

  private View view7f0902e0;

  public ProjectIntroduceActivity_ViewBinding(ProjectIntroduceActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectIntroduceActivity_ViewBinding(final ProjectIntroduceActivity target, View source) {
    this.target = target;

    // Reused holder for each click target while it is looked up, cast and given a listener.
    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The
    // description string names the field in that failure.
    target.indroduceText = Utils.findRequiredViewAsType(source, R.id.indroduce_text, "field 'indroduceText'", TextView.class);
    target.gongzuofang = Utils.findRequiredViewAsType(source, R.id.gongzuofang, "field 'gongzuofang'", TextView.class);
    target.fangzhuName = Utils.findRequiredViewAsType(source, R.id.fangzhu_name, "field 'fangzhuName'", TextView.class);
    target.indroduceNote = Utils.findRequiredViewAsType(source, R.id.indroduce_note, "field 'indroduceNote'", TextView.class);
    // The view is both a field and a click target, so it is found once, cast for the field, stored
    // for unbinding, and then given its listener.
    view = Utils.findRequiredView(source, R.id.project_shishi_fangan, "field 'projectShishiFangan' and method 'onClick'");
    target.projectShishiFangan = Utils.castView(view, R.id.project_shishi_fangan, "field 'projectShishiFangan'", RelativeLayout.class);
    view7f0902e6 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not start
    // the target activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.project_kaohe_fangan, "field 'projectKaoheFangan' and method 'onClick'");
    target.projectKaoheFangan = Utils.castView(view, R.id.project_kaohe_fangan, "field 'projectKaoheFangan'", RelativeLayout.class);
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.project_fang_jianjie, "field 'projectFangJianjie' and method 'onClick'");
    target.projectFangJianjie = Utils.castView(view, R.id.project_fang_jianjie, "field 'projectFangJianjie'", RelativeLayout.class);
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jianjieMoreIv = Utils.findRequiredViewAsType(source, R.id.jianjie_more, "field 'jianjieMoreIv'", ImageView.class);
    // The back layout and the project_guide row have no field on the activity. Only their views
    // are kept, so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.project_guide, "method 'onClick'");
    view7f0902e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectIntroduceActivity target = this.target;
    // Guards against a second unbind, because the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.indroduceText = null;
    target.gongzuofang = null;
    target.fangzhuName = null;
    target.indroduceNote = null;
    target.projectShishiFangan = null;
    target.projectKaoheFangan = null;
    target.projectFangJianjie = null;
    target.jianjieMoreIv = null;

    // Removing each listener stops the views from referring back to the activity after unbinding.
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
  }
}
