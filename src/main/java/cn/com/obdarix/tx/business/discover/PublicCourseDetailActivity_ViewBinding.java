/*
 * Binds the detail screen's views into its fields and wires three clicks: the last-studied row to
 * lastStudy, the topic area to talk and the back icon to leftImageBack. The constructor does all
 * lookups at once. unbind clears the fields and listeners and may run only once.
 */
package cn.com.obdarix.tx.business.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.helpers.views.ExpandableTextView;

public class PublicCourseDetailActivity_ViewBinding implements Unbinder {
  private PublicCourseDetailActivity target;

  private View lastStudyLayoutView;
  private View talkLayoutView;
  private View backView;

  public PublicCourseDetailActivity_ViewBinding(PublicCourseDetailActivity target) {
    // With only the activity given, lookups start from the window's decor view, so every id in the
    // content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public PublicCourseDetailActivity_ViewBinding(final PublicCourseDetailActivity target, View source) {
    this.target = target;

    // A required lookup throws, quoting the field name, when the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.mTopBg = Utils.findRequiredViewAsType(source, R.id.img_course_pic, "field 'mTopBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_last_study_layout, "field 'mLastStudyLayout' and method 'lastStudy'");
    target.mLastStudyLayout = Utils.castView(view, R.id.tv_last_study_layout, "field 'mLastStudyLayout'", RelativeLayout.class);
    // The view is kept so unbind can detach its listener; the talk and back views are kept for the
    // same reason.
    lastStudyLayoutView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lastStudy();
      }
    });
    target.mLastStudy = Utils.findRequiredViewAsType(source, R.id.tv_last_study, "field 'mLastStudy'", TextView.class);
    target.mTalkNum = Utils.findRequiredViewAsType(source, R.id.tv_talk_num, "field 'mTalkNum'", TextView.class);
    target.mTalkContent = Utils.findRequiredViewAsType(source, R.id.tv_talk_content, "field 'mTalkContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_talk_layout, "field 'mTalkLayout' and method 'talk'");
    target.mTalkLayout = Utils.castView(view, R.id.img_talk_layout, "field 'mTalkLayout'", FrameLayout.class);
    talkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talk();
      }
    });
    target.mContainerRoot = Utils.findRequiredViewAsType(source, R.id.course_res_container, "field 'mContainerRoot'", ViewGroup.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", ExpandableTextView.class);
    // The back icon has a click method but no field, so only its view is kept.
    view = Utils.findRequiredView(source, R.id.course_back_iv, "method 'leftImageBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftImageBack();
      }
    });
  }

  @Override
  public void unbind() {
    PublicCourseDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBg = null;
    target.mLastStudyLayout = null;
    target.mLastStudy = null;
    target.mTalkNum = null;
    target.mTalkContent = null;
    target.mTalkLayout = null;
    target.mContainerRoot = null;
    target.mInfoTv = null;

    // Removing the listeners drops their hold on the activity, which they reach through the final
    // target parameter.
    lastStudyLayoutView.setOnClickListener(null);
    lastStudyLayoutView = null;
    talkLayoutView.setOnClickListener(null);
    talkLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
