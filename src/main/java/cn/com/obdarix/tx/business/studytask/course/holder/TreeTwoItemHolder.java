/*
 * Builds one tree row from an icon item, showing its icon and the course resource's name. When the
 * node expands or collapses, it rotates the right-hand arrow image. createNodeView must run before
 * toggle, because it stores the arrow view that toggle animates.
 */
package cn.com.obdarix.tx.business.studytask.course.holder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.treeview.TreeNode;
import com.zenveren.utils.AnimaHelper;

public class TreeTwoItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem>{

    /**
     * Set only in createNodeView; toggle reads it, so toggling a node whose view was never created
     * hands the animator a null view.
     */
    ImageView rightIv;


    public TreeTwoItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_tree_two, null, false);
        ImageView leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        TextView nodeValue = (TextView) view.findViewById(R.id.node_value);
        // Each call overwrites the field, so this holder always animates the arrow of the most
        // recently created view.
        rightIv = (ImageView) view.findViewById(R.id.right_iv);
        leftIcon.setImageResource(value.icon);
        nodeValue.setText(value.courseRes.getName());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        Log.i("info","TreeTwoItemHolder toggle "+active);
        // Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it back from 180
        // to 0, so repeated toggles alternate between the two positions.
        if(active){
            AnimaHelper.createRotateAnimator(rightIv,0,180).start();
        }else{
            AnimaHelper.createRotateAnimator(rightIv,180,0).start();
        }

    }


}
