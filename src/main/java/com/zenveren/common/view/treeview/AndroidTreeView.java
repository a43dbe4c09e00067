/*
 * Turns the node tree into nested vertical LinearLayouts inside a ScrollView. Each node becomes a
 * column: a header holding its holder's view, with a child column built recursively beneath it.
 * The root node itself is not drawn; its children form the top level. All children are built up
 * front, and a collapsed node only hides its child column with GONE, so expanding never creates
 * views. A header click flips the node's expanded flag, shows or hides the child column either
 * directly or through a height animation, and then notifies the holder.
 */
package com.zenveren.common.view.treeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Shows a TreeNode tree as a scrolling column. Tapping a node with children expands or
 * collapses it (animated when setDefaultAnimation(true)) and tells its holder through toggle.
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    /**
     * When false, expand and collapse only change visibility.
     */
    private boolean mUseAnimation;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseAnimation = defaultAnimation;
    }

    /** A new scrolling view of the whole tree; tapping a node's own view toggles the node. */
    public View getView() {
        // The tree is built afresh on each call, but the holders' views are cached, so a second
        // call moves them into the new tree.
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout container = column();
        addChildren(container, mRoot);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void addChildren(LinearLayout container, TreeNode parent) {
        for (TreeNode child : parent.getChildren()) {
            container.addView(nodeView(child), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View nodeView(final TreeNode node) {
        LinearLayout wrapper = column();
        final TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        // A node without a holder gets an empty placeholder view.
        View content = holder == null ? new View(mContext) : holder.getView(node);
        // The holder caches its view, so it may still sit in an earlier tree and has to be
        // detached before it can be added here.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        LinearLayout header = column();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // LinearLayout params on the holder's view are kept; any other kind is replaced with full
        // width and wrap-content height.
        header.addView(content, lp instanceof LinearLayout.LayoutParams ? lp
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final LinearLayout children = column();
        // Children start visible only under nodes already marked expanded, such as the root's
        // children when built from an expanded node.
        children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        addChildren(children, node);
        wrapper.addView(children, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // On the header, so a holder's own click listener on its view keeps working.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A leaf has nothing to show, so clicking it changes no state and the holder is
                // not told.
                if (node.isLeaf()) {
                    return;
                }
                boolean expand = !node.isExpanded();
                node.setExpanded(expand);
                if (expand) {
                    expand(children);
                } else {
                    collapse(children);
                }
                if (holder != null) {
                    holder.toggle(expand);
                }
            }
        });
        return wrapper;
    }

    private void expand(final View view) {
        view.setVisibility(View.VISIBLE);
        if (!mUseAnimation) {
            return;
        }
        // A GONE view has no height to read, so it is measured at the parent's width with
        // unbounded height to find the height to grow to.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, 0, view.getMeasuredHeight(), false);
    }

    private void collapse(View view) {
        if (!mUseAnimation) {
            view.setVisibility(View.GONE);
            return;
        }
        // Shrinks from the column's current laid-out height.
        animateHeight(view, view.getHeight(), 0, true);
    }

    private void animateHeight(final View view, int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Overriding the layout height on each frame and requesting layout makes the views
                // below slide along with it.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring wrap-content at the end lets the column resize by itself if its
                // content changes later.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(hideAtEnd ? View.GONE : View.VISIBLE);
                view.requestLayout();
            }
        });
        animator.start();
    }
}
