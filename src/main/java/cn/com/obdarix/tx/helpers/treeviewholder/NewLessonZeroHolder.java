/*
 * Builds the row view for a top-level lesson tree node by inflating a fixed item layout and
 * showing the bean's title in its title text view.
 */
package cn.com.obdarix.tx.helpers.treeviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.discover.TXNewLessonDataBean;

import com.zenveren.common.view.treeview.TreeNode;

public class NewLessonZeroHolder extends TreeNode.BaseNodeViewHolder<TXNewLessonDataBean> {

    public NewLessonZeroHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, TXNewLessonDataBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.new_lesson_zero_item_layout,null,false);
        LinearLayout topLayout = (LinearLayout)view.findViewById(R.id.ll_top_layout);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams  lp = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
        // The top layout's params get the default display's width in pixels and are then also set
        // on the root view, so the row spans the full screen width.
        lp.width = wm.getDefaultDisplay().getWidth();
        view.setLayoutParams(lp);
        TextView zeroTitle = (TextView) view.findViewById(R.id.tv_zero_title);
        zeroTitle.setText(value.getTitle());
        return view;
    }
}
