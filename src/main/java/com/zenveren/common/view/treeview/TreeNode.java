/*
 * Holds the tree's data: each node stores a value, an ordered child list, a link to its parent, an
 * expanded flag and the holder that draws it. addChildren links child and parent both ways and
 * returns the node, so trees can be built by chaining calls. The expanded flag can only be set
 * from this package, where AndroidTreeView flips it on clicks.
 */
package com.zenveren.common.view.treeview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of an AndroidTreeView: a value, the holder that draws it, and child nodes shown when
 * the node is expanded.
 */
public class TreeNode {

    private final Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<>();
    private TreeNode mParent;
    private BaseNodeViewHolder mViewHolder;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    public static TreeNode root() {
        // The root carries no value and starts expanded.
        TreeNode root = new TreeNode(null);
        root.mExpanded = true;
        return root;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode node : nodes) {
            // The parent link is overwritten, so a node added under two parents reports only the
            // last one.
            node.mParent = this;
            mChildren.add(node);
        }
        return this;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        return this;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public List<TreeNode> getChildren() {
        // A read-only view of the live list, so later addChildren calls show through it.
        return Collections.unmodifiableList(mChildren);
    }

    public Object getValue() {
        return mValue;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isLeaf() {
        // Depends only on whether children exist, not on the expanded flag.
        return mChildren.isEmpty();
    }

    /**
     * Draws one node. createNodeView may return null, in which case the node takes no space.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        private View mView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** Called when the node is expanded (true) or collapsed (false). */
        public void toggle(boolean active) {
        }

        /**
         * Empty hooks that subclasses may override; AndroidTreeView calls only toggle.
         */
        public void setGang(boolean isExpanded) {
        }

        public void setGreen(boolean isExpanded) {
        }

        @SuppressWarnings("unchecked")
        View getView(TreeNode node) {
            if (mView == null) {
                // Created on the first request and reused afterwards; a null result is replaced
                // once by an empty View and kept. The value is cast to E without a check, so a
                // value of another type fails only where createNodeView uses it.
                mView = createNodeView(node, (E) node.getValue());
                if (mView == null) {
                    mView = new View(context);
                }
            }
            return mView;
        }
    }
}
