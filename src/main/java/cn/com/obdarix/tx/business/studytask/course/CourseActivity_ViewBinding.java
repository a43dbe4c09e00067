/*
 * Binds CourseActivity's annotated view fields by id from a source view and wires three click
 * handlers: both course tabs call onClickView and the back icon calls leftback. The three clicked
 * views are kept in fields so unbind can remove their listeners after clearing the activity's
 * references. unbind may run only once, because a second call throws.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class CourseActivity_ViewBinding implements Unbinder {
    private CourseActivity target;

    private View view7f0900ee;
    private View view7f0900ef;
    private View view7f0900e2;

    /**
     * Uses the window's decor view as the source, so setContentView must already have run.
     */
    public CourseActivity_ViewBinding(CourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseActivity_ViewBinding(final CourseActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the described field when the id is missing or the
        // view has another type.
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", CollapsingToolbarLayout.class);
        target.mAskLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mAskLayout'", RelativeLayout.class);
        target.mCompletDateTv = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mCompletDateTv'", TextView.class);
        target.mAskTv = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mAskTv'", TextView.class);
        target.mDesctibeTv = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'mDesctibeTv'", TextView.class);
        target.mCourseResTv = Utils.findRequiredViewAsType(source, R.id.course_tab_tv_1, "field 'mCourseResTv'", TextView.class);
        target.mIntroduceTv = Utils.findRequiredViewAsType(source, R.id.course_tab_tv_2, "field 'mIntroduceTv'", TextView.class);
        target.mCourseResLine = Utils.findRequiredView(source, R.id.course_tab_line_1, "field 'mCourseResLine'");
        target.mIntroduceLine = Utils.findRequiredView(source, R.id.course_tab_line_2, "field 'mIntroduceLine'");
        // course_tab_1 is both the mTab1 field and a click target, so it is found once, cast, and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.course_tab_1, "field 'mTab1' and method 'onClickView'");
        target.mTab1 = Utils.castView(view, R.id.course_tab_1, "field 'mTab1'", RelativeLayout.class);
        view7f0900ee = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mCourseLayout = Utils.findRequiredViewAsType(source, R.id.course_layout, "field 'mCourseLayout'", CoordinatorLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", LinearLayout.class);
        // course_tab_2 has no field, only the click binding.
        view = Utils.findRequiredView(source, R.id.course_tab_2, "method 'onClickView'");
        view7f0900ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_back_iv, "method 'leftback'");
        view7f0900e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftback();
            }
        });
    }

    @Override
    public void unbind() {
        CourseActivity target = this.target;
        // target is cleared before anything else, so a second unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCourseTitle = null;
        target.mAskLayout = null;
        target.mCompletDateTv = null;
        target.mAskTv = null;
        target.mDesctibeTv = null;
        target.mCourseResTv = null;
        target.mIntroduceTv = null;
        target.mCourseResLine = null;
        target.mIntroduceLine = null;
        target.mTab1 = null;
        target.mCourseLayout = null;
        target.mRootView = null;

        // Listeners are removed from the held views so they no longer reach the activity.
        view7f0900ee.setOnClickListener(null);
        view7f0900ee = null;
        view7f0900ef.setOnClickListener(null);
        view7f0900ef = null;
        view7f0900e2.setOnClickListener(null);
        view7f0900e2 = null;
    }
}
