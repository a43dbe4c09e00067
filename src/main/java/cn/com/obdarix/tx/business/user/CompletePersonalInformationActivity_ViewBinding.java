/*
 * Wires the personal-information screen's views into fields of CompletePersonalInformationActivity
 * and sends clicks on the avatar and on the editable rows to the activity's single allOnCickEvent
 * handler. The constructors look up each view in a source view and store typed references on the
 * activity. Each clickable view is also kept in a private field so that unbind can later detach
 * its listener. unbind reverses both steps, and it may run only once: afterwards the activity's
 * view fields are null and the binding no longer refers to the activity.
 */
package cn.com.obdarix.tx.business.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class CompletePersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and a null value here is how a
   * second unbind call is detected.
   */
  private CompletePersonalInformationActivity target;

  /**
   * Each View field like this one holds one click target, so that unbind can remove its listener.
   * Only the two-argument constructor sets these fields, and unbind sets them back to null.
   */
  private View view2131296730;

  private View view2131296772;

  private View view2131296789;

  private View view2131296780;

  private View view2131296774;

  private View view2131296776;

  private View view2131296778;

  private View view2131296790;

  private View view2131296771;

  private View view2131296785;

  private View view2131296786;

  private View view2131296775;

  private View view2131296777;

  private View view2131297044;

  private View view2131296779;

  private View view2131296773;

  private View view2131296783;

  /**
   * Binds against the activity's whole window decor view, so every id must exist somewhere in the
   * window's hierarchy. Call this after setContentView, or the required lookups find nothing and
   * throw.
   */
  public CompletePersonalInformationActivity_ViewBinding(CompletePersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses Butter Knife's required variants, which throw when the id is missing from
   * source or the view has the wrong type. Removing or retyping a view in the layout therefore
   * fails here, at bind time. The quoted string passed with each id only names the field or method
   * in that error message.
   */
  public CompletePersonalInformationActivity_ViewBinding(final CompletePersonalInformationActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found once, optionally cast into an activity
    // field, stored for unbind, and then given its listener.
    View view;
    target.titleLeftIv = Utils.findRequiredViewAsType(source, R.id.title_left_iv, "field 'titleLeftIv'", ImageView.class);
    target.titleRigthTv = Utils.findRequiredViewAsType(source, R.id.title_rigth_tv, "field 'titleRigthTv'", TextView.class);
    // The avatar is both a field and a click target, so it is looked up untyped first and then
    // cast; one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'allOnCickEvent'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    view2131296730 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches the handler once. doClick passes on the tapped view, which
    // lets the one shared handler tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    // Display-only fields with no handler. They are assigned on the activity and not kept here,
    // because unbind only has to null them.
    target.topRealName = Utils.findRequiredViewAsType(source, R.id.top_real_name, "field 'topRealName'", TextView.class);
    target.txtLoginName = Utils.findRequiredViewAsType(source, R.id.txt_login_name, "field 'txtLoginName'", TextView.class);
    target.txtRealName = Utils.findRequiredViewAsType(source, R.id.txt_real_name, "field 'txtRealName'", TextView.class);
    target.areaAddress = Utils.findRequiredViewAsType(source, R.id.area_address, "field 'areaAddress'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    target.txtIdentity = Utils.findRequiredViewAsType(source, R.id.txt_identity, "field 'txtIdentity'", TextView.class);
    target.txtNation = Utils.findRequiredViewAsType(source, R.id.txt_nation, "field 'txtNation'", TextView.class);
    target.mTvPolitics = Utils.findRequiredViewAsType(source, R.id.tv_politics, "field 'mTvPolitics'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDegree = Utils.findRequiredViewAsType(source, R.id.txt_degree, "field 'txtDegree'", TextView.class);
    target.txtSchoolArea = Utils.findRequiredViewAsType(source, R.id.txt_school_area, "field 'txtSchoolArea'", TextView.class);
    target.txtSchoolType = Utils.findRequiredViewAsType(source, R.id.txt_school_type, "field 'txtSchoolType'", TextView.class);
    target.txtSchoolStage = Utils.findRequiredViewAsType(source, R.id.txt_school_stage, "field 'txtSchoolStage'", TextView.class);
    target.txtGraduatedUniversity = Utils.findRequiredViewAsType(source, R.id.txt_graduated_university, "field 'txtGraduatedUniversity'", TextView.class);
    target.txtMajor = Utils.findRequiredViewAsType(source, R.id.txt_major, "field 'txtMajor'", TextView.class);
    target.mTvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duties, "field 'mTvDuty'", TextView.class);
    target.mTvTeachAge = Utils.findRequiredViewAsType(source, R.id.tv_teach_age, "field 'mTvTeachAge'", TextView.class);
    target.layoutRealName = Utils.findRequiredViewAsType(source, R.id.layout_real_name, "field 'layoutRealName'", RelativeLayout.class);
    target.workAddress = Utils.findRequiredViewAsType(source, R.id.work_address, "field 'workAddress'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.mIvMustTag = Utils.findRequiredViewAsType(source, R.id.iv_must_tag, "field 'mIvMustTag'", ImageView.class);
    target.txtQQ = Utils.findRequiredViewAsType(source, R.id.txt_qq, "field 'txtQQ'", TextView.class);
    target.editPersonInfoLl = Utils.findRequiredViewAsType(source, R.id.edit_person_info_ll, "field 'editPersonInfoLl'", LinearLayout.class);
    target.trainPersonInfoLl = Utils.findRequiredViewAsType(source, R.id.train_person_info_ll, "field 'trainPersonInfoLl'", LinearLayout.class);
    target.realNameTv = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realNameTv'", TextView.class);
    target.provinceTv = Utils.findRequiredViewAsType(source, R.id.province_tv, "field 'provinceTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.countyTv = Utils.findRequiredViewAsType(source, R.id.county_tv, "field 'countyTv'", TextView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'schoolTv'", TextView.class);
    target.stageTv = Utils.findRequiredViewAsType(source, R.id.stage_tv, "field 'stageTv'", TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
    target.mTvSchoolSubject = Utils.findRequiredViewAsType(source, R.id.train_school_subject, "field 'mTvSchoolSubject'", TextView.class);
    target.mTvClubName = Utils.findRequiredViewAsType(source, R.id.club_name, "field 'mTvClubName'", TextView.class);
    // The duty, teach-age and politics rows are the last views that are both activity fields and
    // click targets. The rows bound after them are click targets only.
    view = Utils.findRequiredView(source, R.id.layout_duties, "field 'mRlDuty' and method 'allOnCickEvent'");
    target.mRlDuty = Utils.castView(view, R.id.layout_duties, "field 'mRlDuty'", RelativeLayout.class);
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_teach_age, "field 'mRlTeachAge' and method 'allOnCickEvent'");
    target.mRlTeachAge = Utils.castView(view, R.id.layout_teach_age, "field 'mRlTeachAge'", RelativeLayout.class);
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_politics, "field 'mRlPolitics' and method 'allOnCickEvent'");
    target.mRlPolitics = Utils.castView(view, R.id.layout_politics, "field 'mRlPolitics'", RelativeLayout.class);
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    // From here each row is bound only for its click, which is why the message says "method". The
    // activity gets no field for these rows, but each view is still stored so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.layout_gender, "method 'allOnCickEvent'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_identity, "method 'allOnCickEvent'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nation, "method 'allOnCickEvent'");
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_title, "method 'allOnCickEvent'");
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_degree, "method 'allOnCickEvent'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_school_area, "method 'allOnCickEvent'");
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_school_type, "method 'allOnCickEvent'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_graduated_university, "method 'allOnCickEvent'");
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_major, "method 'allOnCickEvent'");
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    // This row's id follows a different naming pattern from its neighbours. allOnCickEvent still
    // receives it through the view argument and has to recognise this id.
    view = Utils.findRequiredView(source, R.id.rl_school_stage, "method 'allOnCickEvent'");
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'allOnCickEvent'");
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "method 'allOnCickEvent'");
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qq, "method 'allOnCickEvent'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOnCickEvent(p0);
      }
    });
  }

  /**
   * Reads target and sets the field to null before touching anything else. A second call therefore
   * finds null and throws IllegalStateException instead of running the cleanup again.
   */
  @Override
  public void unbind() {
    CompletePersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, including the three row fields, so the
    // activity no longer holds the views.
    target.titleLeftIv = null;
    target.titleRigthTv = null;
    target.ivAvatar = null;
    target.topRealName = null;
    target.txtLoginName = null;
    target.txtRealName = null;
    target.areaAddress = null;
    target.txtGender = null;
    target.txtIdentity = null;
    target.txtNation = null;
    target.mTvPolitics = null;
    target.txtTitle = null;
    target.txtDegree = null;
    target.txtSchoolArea = null;
    target.txtSchoolType = null;
    target.txtSchoolStage = null;
    target.txtGraduatedUniversity = null;
    target.txtMajor = null;
    target.mTvDuty = null;
    target.mTvTeachAge = null;
    target.layoutRealName = null;
    target.workAddress = null;
    target.txtPhone = null;
    target.txtEmail = null;
    target.mIvMustTag = null;
    target.txtQQ = null;
    target.editPersonInfoLl = null;
    target.trainPersonInfoLl = null;
    target.realNameTv = null;
    target.provinceTv = null;
    target.cityTv = null;
    target.countyTv = null;
    target.schoolTv = null;
    target.stageTv = null;
    target.subjectTv = null;
    target.mTvSchoolSubject = null;
    target.mTvClubName = null;
    target.mRlDuty = null;
    target.mRlTeachAge = null;
    target.mRlPolitics = null;

    // Each stored listener is removed before its view reference is dropped, because the anonymous
    // listeners capture target. All seventeen stored click views are handled the same way.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
  }
}
