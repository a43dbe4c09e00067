/*
 * Tree node holder for plain string values whose createNodeView returns null, so it supplies no
 * view for the nodes that use it.
 */
package cn.com.obdarix.tx.business.studytask.course.holder;

import android.content.Context;
import android.view.View;

import com.zenveren.common.view.treeview.TreeNode;

//三级节点视图，暂未实现
public class TreeThreeItemHolder extends TreeNode.BaseNodeViewHolder<String> {
    public TreeThreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, String value) {
        return null;
    }
}
