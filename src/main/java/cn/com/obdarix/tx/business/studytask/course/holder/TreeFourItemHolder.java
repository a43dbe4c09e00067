/*
 * Tree node holder for String values; its createNodeView builds no view and returns null for every
 * node.
 */
package cn.com.obdarix.tx.business.studytask.course.holder;

import android.content.Context;
import android.view.View;

import com.zenveren.common.view.treeview.TreeNode;

public class TreeFourItemHolder extends TreeNode.BaseNodeViewHolder<String> {

  public TreeFourItemHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(TreeNode node, final String iconTreeItem) {
    return null;
  }
}
