/*
 * Connects BeanTaskActivity's annotated fields and click handler to views in its layout with
 * ButterKnife. The constructor looks up each required view by id, stores it on the activity, and
 * attaches debounced click listeners to about_bean and title_left_layout that call the activity's
 * onClick. unbind reverses this by clearing every field and listener, and it can run only once per
 * binding.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenveren.common.view.RoundCornerProgressBar;

public class BeanTaskActivity_ViewBinding implements Unbinder {
  private BeanTaskActivity target;

  private View aboutBeanView;
  private View titleLeftLayoutView;

  public BeanTaskActivity_ViewBinding(BeanTaskActivity target) {
    // With no view given, views are searched from the activity window's decor view, so the content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BeanTaskActivity_ViewBinding(final BeanTaskActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.userbeanName = Utils.findRequiredViewAsType(source, R.id.userbean_name, "field 'userbeanName'", TextView.class);
    target.userbeanGender = Utils.findRequiredViewAsType(source, R.id.userbean_gender, "field 'userbeanGender'", ImageView.class);
    target.startV = Utils.findRequiredViewAsType(source, R.id.start_v, "field 'startV'", TextView.class);
    target.beanProgressBar = Utils.findRequiredViewAsType(source, R.id.bean_progress_bar, "field 'beanProgressBar'", RoundCornerProgressBar.class);
    target.endV = Utils.findRequiredViewAsType(source, R.id.end_v, "field 'endV'", TextView.class);
    target.xuedouCount = Utils.findRequiredViewAsType(source, R.id.xuedou_count, "field 'xuedouCount'", TextView.class);
    target.tv_bean_note = Utils.findRequiredViewAsType(source, R.id.tv_bean_note, "field 'tv_bean_note'", TextView.class);
    target.end_im = Utils.findRequiredViewAsType(source, R.id.end_im, "field 'end_im'", ImageView.class);
    // The about_bean view is both stored in a field and given a click handler, so it is kept here
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.about_bean, "field 'aboutBean' and method 'onClick'");
    target.aboutBean = Utils.castView(view, R.id.about_bean, "field 'aboutBean'", RelativeLayout.class);
    aboutBeanView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap opens
    // the help page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.task_recyclerview = Utils.findRequiredViewAsType(source, R.id.task_recyclerview, "field 'task_recyclerview'", RecyclerView.class);
    // The title's back area has no field on the activity; it is only looked up to attach the
    // onClick handler.
    view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'onClick'");
    titleLeftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BeanTaskActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.userbeanName = null;
    target.userbeanGender = null;
    target.startV = null;
    target.beanProgressBar = null;
    target.endV = null;
    target.xuedouCount = null;
    target.tv_bean_note = null;
    target.end_im = null;
    target.aboutBean = null;
    target.task_recyclerview = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    aboutBeanView.setOnClickListener(null);
    aboutBeanView = null;
    titleLeftLayoutView.setOnClickListener(null);
    titleLeftLayoutView = null;
  }
}
