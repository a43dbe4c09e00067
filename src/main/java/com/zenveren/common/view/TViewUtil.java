/*
 * Builds simple empty-state placeholders and attaches them to views. EmptyViewBuilder collects the
 * settings through chained setters, and build turns them into a centred vertical layout. bindView
 * puts that layout next to a RecyclerView and keeps its visibility in step with the adapter's item
 * count through a data observer. It records the binding in BOUND so that a repeat call can undo
 * it. bindRootEmptyView and unBindRootEmptyView swap a root's visible children for the placeholder
 * and back; the placeholder's tag records which children were hidden.
 */
package com.zenveren.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class TViewUtil {

    /**
     * Builds an empty-state view (text, and an action button when setShowButton(true)). bindView
     * shows it in place of a RecyclerView while the adapter has no items; bindRootEmptyView shows
     * it in a root layout instead of the root's other children until unBindRootEmptyView.
     */
    public static class EmptyViewBuilder {

        /** The empty view and adapter observer last bound to each RecyclerView. */
        private static final Map<RecyclerView, Object[]> BOUND = new WeakHashMap<>();

        private final Context mContext;
        private String mEmptyText;
        private String mActionText;
        private boolean mShowButton;
        private View.OnClickListener mAction;
        /**
         * The last view made by this builder's bindRootEmptyView; isBindView reads it, and this
         * builder's unBindRootEmptyView clears it.
         */
        private View mRootEmptyView;

        private EmptyViewBuilder(Context context) {
            mContext = context;
        }

        /**
         * Each call returns a new builder, so settings are not shared between callers.
         */
        public static EmptyViewBuilder getInstance(Context context) {
            return new EmptyViewBuilder(context);
        }

        public EmptyViewBuilder setEmptyText(String emptyText) {
            mEmptyText = emptyText;
            return this;
        }

        public EmptyViewBuilder setActionText(String actionText) {
            mActionText = actionText;
            return this;
        }

        public EmptyViewBuilder setShowButton(boolean showButton) {
            mShowButton = showButton;
            return this;
        }

        public EmptyViewBuilder setAction(View.OnClickListener action) {
            mAction = action;
            return this;
        }

        /**
         * Makes a fresh view on each call, so each binding owns its own placeholder. The button
         * uses whatever mActionText and mAction hold at that moment, and either may be null.
         */
        private View build() {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            TextView text = new TextView(mContext);
            text.setText(mEmptyText);
            text.setTextSize(15);
            text.setTextColor(Color.parseColor("#999999"));
            text.setGravity(Gravity.CENTER);
            view.addView(text);
            if (mShowButton) {
                Button button = new Button(mContext);
                button.setText(mActionText);
                button.setOnClickListener(mAction);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = (int) (16 * density);
                view.addView(button, lp);
            }
            return view;
        }

        /**
         * Call after setAdapter. The empty view goes beside the RecyclerView (or beside the nearest
         * ancestor whose parent is a LinearLayout, FrameLayout or RelativeLayout); in a LinearLayout
         * it replaces that view while empty, in the others it lies over it. A later bindView on the
         * same RecyclerView replaces the earlier empty view.
         */
        public void bindView(final RecyclerView recyclerView) {
            // Without an adapter there is nothing to observe, so the method returns before
            // touching any earlier binding.
            final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            // Undoes the previous binding by detaching its placeholder and unregistering its
            // observer. The array holds view, adapter and observer in that order, as stored below.
            Object[] old = BOUND.remove(recyclerView);
            if (old != null) {
                View oldView = (View) ((WeakReference<?>) old[0]).get();
                RecyclerView.Adapter<?> oldAdapter = (RecyclerView.Adapter<?>) ((WeakReference<?>) old[1]).get();
                RecyclerView.AdapterDataObserver oldObserver = (RecyclerView.AdapterDataObserver) ((WeakReference<?>) old[2]).get();
                if (oldView != null && oldView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
                if (oldAdapter != null && oldObserver != null) {
                    // The catch covers an observer that is no longer registered with that adapter.
                    try {
                        oldAdapter.unregisterAdapterDataObserver(oldObserver);
                    } catch (IllegalStateException ignored) {
                        // already unregistered
                    }
                }
            }
            View target = recyclerView;
            ViewParent parent = target.getParent();
            // Climbs until the parent is one of the three layouts whose LayoutParams are handled
            // below. A RecyclerView inside a SwipeRefreshLayout inside a LinearLayout gives the
            // SwipeRefreshLayout as target.
            while (parent instanceof ViewGroup && !(parent instanceof LinearLayout
                    || parent instanceof FrameLayout || parent instanceof RelativeLayout)) {
                target = (View) parent;
                parent = target.getParent();
            }
            // A view not attached to any ViewGroup leaves no place for the placeholder, so nothing
            // is bound.
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            final ViewGroup container = (ViewGroup) parent;
            // Only in a LinearLayout is the target hidden while the list is empty, because there
            // the placeholder takes the next slot instead of lying over the target.
            final View hideTarget = container instanceof LinearLayout ? target : null;
            final View emptyView = build();
            ViewGroup.LayoutParams lp;
            // Copying the target's params gives the placeholder the same size, weight or
            // RelativeLayout rules, so it fills the same area.
            if (hideTarget != null) {
                lp = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) target.getLayoutParams());
            } else if (container instanceof RelativeLayout) {
                lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) target.getLayoutParams());
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Inserted right after the target, so in a FrameLayout or RelativeLayout it is drawn
            // above the target.
            container.addView(emptyView, container.indexOfChild(target) + 1, lp);
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Both visibilities depend only on the item count, so inserts and removals can
                    // share this handler.
                    boolean empty = adapter.getItemCount() == 0;
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    if (hideTarget != null) {
                        hideTarget.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            };
            adapter.registerAdapterDataObserver(observer);
            // The references are weak, so the map itself does not hold on to the placeholder,
            // adapter or observer.
            BOUND.put(recyclerView, new Object[]{new WeakReference<>(emptyView), new WeakReference<>(adapter), new WeakReference<>(observer)});
            // Runs once now so the initial state matches the adapter's current count before any
            // change notification arrives.
            observer.onChanged();
        }

        /**
         * Hides the root's children and shows the empty view in the root instead. An empty view
         * already bound to the root (by any builder) is replaced.
         */
        public void bindRootEmptyView(ViewGroup root) {
            // Removes any placeholder already in root and starts from the children it had hidden,
            // so a later unbind shows those again. The loop then hides only children that are
            // still visible.
            HiddenChildren hidden = takeRootEmptyView(root);
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.setVisibility(View.GONE);
                    hidden.add(child);
                }
            }
            mRootEmptyView = build();
            // The tag lets takeRootEmptyView find this placeholder later, even from a different
            // builder.
            mRootEmptyView.setTag(hidden);
            // Added last, so it sits above the root's other children.
            root.addView(mRootEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * Removes the root's empty view and shows again the children it had hidden.
         */
        public void unBindRootEmptyView(ViewGroup root) {
            // When root has no placeholder the list is empty, and only mRootEmptyView is cleared.
            for (View child : takeRootEmptyView(root)) {
                child.setVisibility(View.VISIBLE);
            }
            mRootEmptyView = null;
        }

        /**
         * Removes only the first child tagged with HiddenChildren. Otherwise it returns a new
         * empty list, so callers treat both cases alike.
         */
        private static HiddenChildren takeRootEmptyView(ViewGroup root) {
            for (int i = 0; i < root.getChildCount(); i++) {
                Object tag = root.getChildAt(i).getTag();
                if (tag instanceof HiddenChildren) {
                    root.removeViewAt(i);
                    return (HiddenChildren) tag;
                }
            }
            return new HiddenChildren();
        }

        public boolean isBindView() {
            // True while this builder's own placeholder is attached; a rebind by another builder
            // detaches it and makes this false.
            return mRootEmptyView != null && mRootEmptyView.getParent() != null;
        }

        /** The children an empty view hid; kept as that view's tag. */
        private static class HiddenChildren extends ArrayList<View> {
        }
    }
}
