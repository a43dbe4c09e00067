/*
 * Connects ActivitiesIntroduceActivity's annotated fields and click handler to the views in its
 * layout. The constructor looks up each view by id and fails if one is missing or of the wrong
 * type. It attaches debounced click listeners for the member row, the description row and the
 * title back button, all routed to the activity's onClick. unbind undoes this once: it clears the
 * fields and listeners, and a second call throws.
 */
package cn.com.obdarix.tx.business.research;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ActivitiesIntroduceActivity_ViewBinding implements Unbinder {
  private ActivitiesIntroduceActivity target;

  /**
   * These three view references exist so unbind can detach the listeners. The title back view has
   * no field on the activity, so titleLeftLayoutView is the only handle to it.
   */
  private View memberLayoutView;

  private View noteLayoutView;

  private View titleLeftLayoutView;

  public ActivitiesIntroduceActivity_ViewBinding(ActivitiesIntroduceActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitiesIntroduceActivity_ViewBinding(final ActivitiesIntroduceActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the description string
    // names the field in that error.
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.member_layout, "field 'memberLayout' and method 'onClick'");
    target.memberLayout = Utils.castView(view, R.id.member_layout, "field 'memberLayout'", RelativeLayout.class);
    memberLayoutView = view;
    // Debouncing drops rapid repeat clicks. Each accepted click passes the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.limitTime = Utils.findRequiredViewAsType(source, R.id.limit_time, "field 'limitTime'", TextView.class);
    target.suoshuXueke = Utils.findRequiredViewAsType(source, R.id.suoshu_xueke, "field 'suoshuXueke'", TextView.class);
    target.chuangjianren = Utils.findRequiredViewAsType(source, R.id.chuangjianren, "field 'chuangjianren'", TextView.class);
    target.guanlizhe = Utils.findRequiredViewAsType(source, R.id.guanlizhe, "field 'guanlizhe'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.note_layout, "field 'noteLayout' and method 'onClick'");
    target.noteLayout = Utils.castView(view, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
    noteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button only needs a click handler, not a field.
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
    ActivitiesIntroduceActivity target = this.target;
    // Clearing target right after the null check makes unbind one-shot; a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;
    target.memberCount = null;
    target.memberLayout = null;
    target.limitTime = null;
    target.suoshuXueke = null;
    target.chuangjianren = null;
    target.guanlizhe = null;
    target.contentText = null;
    target.noteLayout = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    noteLayoutView.setOnClickListener(null);
    noteLayoutView = null;
    titleLeftLayoutView.setOnClickListener(null);
    titleLeftLayoutView = null;
  }
}
