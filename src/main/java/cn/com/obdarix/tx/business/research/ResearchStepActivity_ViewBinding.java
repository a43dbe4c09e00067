/*
 * Sends clicks on the title-bar back area of a ResearchStepActivity to leftImageBack through a
 * debouncing listener. unbind removes that listener so the view no longer holds the activity. The
 * one-argument constructor searches the window decor view.
 */
package cn.com.obdarix.tx.business.research;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

public class ResearchStepActivity_ViewBinding implements Unbinder {
    private ResearchStepActivity target;

    private View view2131231464;

    public ResearchStepActivity_ViewBinding(ResearchStepActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ResearchStepActivity_ViewBinding(final ResearchStepActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once when the layout lacks title_left_layout, rather than
        // leaving the click unbound.
        view = Utils.findRequiredView(source, R.id.title_left_layout, "method 'leftImageBack'");
        view2131231464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftImageBack();
            }
        });
    }

    @Override
    public void unbind() {
        ResearchStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131231464.setOnClickListener(null);
        view2131231464 = null;
    }
}
