/*
 * Builds the row view for a top-level node in a tree of TXNewLessonDataBean items. It inflates the
 * row layout, stretches it to the full display width and shows the item's title. The arrow image
 * is kept in a field so that toggle can mark it selected when the node opens and clear it when it
 * closes. toggle therefore needs createNodeView to have run first.
 */
package cn.com.obdarix.tx.helpers.treeviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.discover.TXNewLessonDataBean;

import com.zenveren.common.view.treeview.TreeNode;

public class NewLessonOneHolder extends TreeNode.BaseNodeViewHolder<TXNewLessonDataBean> {
    private ImageView iv_arrows;

    public NewLessonOneHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TXNewLessonDataBean value) {
        final View view = LayoutInflater.from(context).inflate(R.layout.new_lesson_one_item_layout, null, false);

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.ll_top_layout);//动态设置第一个布局的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        // The params object from ll_top_layout gets the display width in pixels and is set on the
        // inflated root, which was inflated without a parent.
        params.width = windowManager.getDefaultDisplay().getWidth();
        view.setLayoutParams(params);

        iv_arrows = (ImageView) view.findViewById(R.id.iv_arrows);
        TextView tv_one_title = (TextView) view.findViewById(R.id.tv_one_title);
        tv_one_title.setText(value.getTitle());

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // The arrow's selected state follows the expanded flag, so its drawable selector can show
        // the open or closed arrow.
        iv_arrows.setSelected(active);
    }

}
