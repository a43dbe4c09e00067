/*
 * Connects a ResearchFragment to the root layout, the group RecyclerView and the hint TextView
 * found under the given view. unbind clears the same three fields again.
 */
package cn.com.obdarix.tx.business.research;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ResearchFragment_ViewBinding implements Unbinder {
    private ResearchFragment target;

    public ResearchFragment_ViewBinding(ResearchFragment target, View source) {
        this.target = target;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.research_layout, "field 'mRootView'", LinearLayout.class);
        target.mRecyclerView  = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRecyclerView'", RecyclerView.class);
        target.title_note  = Utils.findRequiredViewAsType(source, R.id.title_note, "field 'title_note'", TextView.class);
    }

    @Override
    public void unbind() {
        ResearchFragment target = this.target;
        // Clearing target first makes any second unbind call throw here, so the fields are
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRecyclerView = null;
        target.title_note = null;
    }
}
