/*
 * Connects a MainFragment's fields and click handlers to the views of its inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id in source and stores it in the
 * target's field; a lookup fails if the view is missing or of another type. Eight views also get
 * debounced click listeners that call a target method, and those views are kept here so unbind can
 * detach the listeners. unbind may run once: it nulls the target's view fields and removes the
 * listeners, and a second call throws.
 */
package cn.com.obdarix.tx.business.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.youth.banner.Banner;
import com.zenveren.common.view.MyScrollView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private MainFragment target;

  /**
   * The eight clickable views are held here so unbind can still remove their listeners after the
   * target's fields are gone.
   */
  private View titleLeftIvView;
  private View titleRightTvView;
  private View homeNotifyLayoutView;
  private View homeStudyLayoutView;
  private View homeActivityLayoutView;
  private View homeProgressLayoutView;
  private View homeBriefBtnView;
  private View homeForumCommandLayoutView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up, saved in its own field, then given a
    // listener.
    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'mRootView'", LinearLayout.class);
    target.homeForumLayout = Utils.findRequiredViewAsType(source, R.id.home_forum_layout, "field 'homeForumLayout'", ImageView.class);
    target.mStudyProgress = Utils.findRequiredViewAsType(source, R.id.home_progress_bar, "field 'mStudyProgress'", ProgressBar.class);
    target.mSunTv = Utils.findRequiredViewAsType(source, R.id.home_sum_tv, "field 'mSunTv'", TextView.class);
    target.mSumCurrentTv = Utils.findRequiredViewAsType(source, R.id.home_sum_current_tv, "field 'mSumCurrentTv'", TextView.class);
    target.mProgressEndIv = Utils.findRequiredViewAsType(source, R.id.home_progress_end, "field 'mProgressEndIv'", ImageView.class);
    target.mBriefRecycler = Utils.findRequiredViewAsType(source, R.id.home_brief_recycler, "field 'mBriefRecycler'", RecyclerView.class);
    // mBriefLine and mBriefLineMax are bound as plain View, so any view type passes.
    target.mBriefLine = Utils.findRequiredView(source, R.id.home_brief_line, "field 'mBriefLine'");
    target.mBriefLineMax = Utils.findRequiredView(source, R.id.home_brief_line_max, "field 'mBriefLineMax'");
    target.mBrieflayout = Utils.findRequiredViewAsType(source, R.id.home_brief_layout, "field 'mBrieflayout'", RelativeLayout.class);
    target.mRemindIv = Utils.findRequiredViewAsType(source, R.id.title_left_remind_iv, "field 'mRemindIv'", ImageView.class);
    target.mActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.home_activity_title, "field 'mActivityTitleTv'", TextView.class);
    target.mNoticeRemindIv = Utils.findRequiredViewAsType(source, R.id.home_notice_remind, "field 'mNoticeRemindIv'", ImageView.class);
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.home_notice_content, "field 'mNoticeTv'", TextView.class);
    target.mTageEndTv = Utils.findRequiredViewAsType(source, R.id.home_tage_end_tv, "field 'mTageEndTv'", TextView.class);
    target.mTageCurrentTv = Utils.findRequiredViewAsType(source, R.id.home_tage_current_tv, "field 'mTageCurrentTv'", TextView.class);
    target.mTageStartTv = Utils.findRequiredViewAsType(source, R.id.home_tage_start_tv, "field 'mTageStartTv'", TextView.class);
    target.mTageSumIv = Utils.findRequiredViewAsType(source, R.id.home_tage_sum_iv, "field 'mTageSumIv'", ImageView.class);
    target.mTageCurrentLayout = Utils.findRequiredViewAsType(source, R.id.home_tage_current_layout, "field 'mTageCurrentLayout'", RelativeLayout.class);
    target.msv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'msv'", MyScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // A method binding: the quoted text names the target method in the error raised if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.title_left_iv, "method 'shouMenu'");
    titleLeftIvView = view;
    // The debouncing listener drops a rapid repeat click, so the handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shouMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_tv, "method 'titleRight'");
    titleRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_notify_layout, "method 'notifyNotice'");
    homeNotifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_study_layout, "method 'doStudy'");
    homeStudyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doStudy();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_activity_layout, "method 'doActivity'");
    homeActivityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_progress_layout, "method 'studyProgress'");
    homeProgressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyProgress();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_brief_btn, "method 'brief'");
    homeBriefBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brief();
      }
    });
    // Last of the eight click bindings; each new one needs its own field here and a matching
    // removal in unbind.
    view = Utils.findRequiredView(source, R.id.home_forum_command_layout, "method 'forum'");
    homeForumCommandLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forum();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the remaining statements can still reach
    // the fragment.
    MainFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; from here on, any further unbind throws at the check above.
    this.target = null;

    // Drops the fragment's references to the old view tree; code that reads these fields after
    // unbind gets null.
    target.mRootView = null;
    target.homeForumLayout = null;
    target.mStudyProgress = null;
    target.mSunTv = null;
    target.mSumCurrentTv = null;
    target.mProgressEndIv = null;
    target.mBriefRecycler = null;
    target.mBriefLine = null;
    target.mBriefLineMax = null;
    target.mBrieflayout = null;
    target.mRemindIv = null;
    target.mActivityTitleTv = null;
    target.mNoticeRemindIv = null;
    target.mNoticeTv = null;
    target.mTageEndTv = null;
    target.mTageCurrentTv = null;
    target.mTageStartTv = null;
    target.mTageSumIv = null;
    target.mTageCurrentLayout = null;
    target.msv = null;
    target.mBanner = null;

    // Each listener is removed before its view reference is dropped, since the listener holds the
    // fragment and the view may outlive this binding.
    titleLeftIvView.setOnClickListener(null);
    titleLeftIvView = null;
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;
    homeNotifyLayoutView.setOnClickListener(null);
    homeNotifyLayoutView = null;
    homeStudyLayoutView.setOnClickListener(null);
    homeStudyLayoutView = null;
    homeActivityLayoutView.setOnClickListener(null);
    homeActivityLayoutView = null;
    homeProgressLayoutView.setOnClickListener(null);
    homeProgressLayoutView = null;
    homeBriefBtnView.setOnClickListener(null);
    homeBriefBtnView = null;
    homeForumCommandLayoutView.setOnClickListener(null);
    homeForumCommandLayoutView = null;
  }
}
