/*
 * Connects a MemberListActivity to its views. The constructor looks up the member RecyclerView and
 * the title-bar back area under the given root view, stores the list in the activity, and sends
 * back-area clicks to leftImageBack. unbind releases both again. The one-argument constructor uses
 * the window decor view as the root.
 */
package cn.com.obdarix.tx.business.research;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.obdarix.tx.R;

/**
 * description：团队成员列表
 */
public class MemberListActivity_ViewBinding  implements Unbinder {
    private MemberListActivity target;

    private View view2131231464;

    public MemberListActivity_ViewBinding(MemberListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
        this.target = target;

        View view;
        target.allmemberList = Utils.findRequiredViewAsType(source, R.id.allmember_list, "field 'allmemberList'", RecyclerView.class);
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
        MemberListActivity target = this.target;
        // Clearing target before releasing the views makes a second unbind call fail here instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allmemberList = null;

        view2131231464.setOnClickListener(null);
        view2131231464 = null;
    }
}
