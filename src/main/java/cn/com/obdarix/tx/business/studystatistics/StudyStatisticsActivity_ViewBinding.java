/*
 * Connects StudyStatisticsActivity's total-score, update-notice and list fields and its
 * back-button handler to views found under a given root, and clears those links again on unbind.
 */
package cn.com.obdarix.tx.business.studystatistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class StudyStatisticsActivity_ViewBinding implements Unbinder {
    private StudyStatisticsActivity target;
    private View titleLeftLayoutView;

    /**
     * Uses the window's decor view as the root, so the activity's content must already be set.
     */
    public StudyStatisticsActivity_ViewBinding(StudyStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StudyStatisticsActivity_ViewBinding(final StudyStatisticsActivity target, View source) {
        this.target = target;
        // Each required lookup fails with an exception when the id is missing or the view has the
        // wrong type.
        target.mTotalscore = (TextView) Utils.findRequiredViewAsType(source, R.id.study_statistcs_totalscore, "field 'mTotalscore'", TextView.class);
        target.mUpdateTime = (TextView) Utils.findRequiredViewAsType(source, R.id.study_statistcs_update, "field 'mUpdateTime'", TextView.class);
        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.study_statistcs_recycler, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
        this.titleLeftLayoutView = view;
        // The debouncing listener drops clicks that arrive right after another one, so the back
        // handler runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftImageBack();
            }
        });
    }

    @Override
    public void unbind() {
        StudyStatisticsActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mTotalscore = null;
            target.mUpdateTime = null;
            target.mRecyclerView = null;
            this.titleLeftLayoutView.setOnClickListener(null);
            this.titleLeftLayoutView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
