/*
 * Maps adapter positions onto three bands: at most one header slot at the top, one slot per data
 * item, and one footer slot at the end once a load-more container is set. getItemCount and
 * getItemViewType derive the bands from the header count and the data size. onCreateViewHolder
 * builds a holder for each band, and onBindViewHolder passes only row holders to the subclass's
 * convert, with the position shifted by the header count. For example, one header, three items and
 * a footer give five positions: 0 is the header, 1 to 3 are data indexes 0 to 2, and 4 is the
 * footer.
 */
package com.zenveren.common.view.recyclerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one row layout, with optional header views above the rows and a load-more footer
 * below them. Click positions index the data list (headers are not counted).
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Both differ from the 0 that the default getItemViewType returns for rows, so the three kinds
     * never share a view type or a recycled holder.
     */
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x222;

    /**
     * Set from the parent each time a holder is created, so it is null until the first
     * onCreateViewHolder call; subclasses can read it inside convert.
     */
    protected Context mContext;
    private final int mLayoutResId;
    /**
     * Holds the caller's list itself, not a copy, so addData appends to that same list.
     */
    private List<T> mData;
    /**
     * Every added header goes into this one vertical layout, which is why all headers together
     * take a single adapter slot.
     */
    private LinearLayout mHeaderLayout;
    private LoadMoreContainer mLoadMoreContainer;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;
    private boolean mOpenAnimation;
    /**
     * Highest layout position that has already faded in; -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one, so mData is never null.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onRecyclerViewItemLongClickListener = listener;
    }

    /**
     * Shows the container's footer after the rows; the container loads the next page when the
     * footer comes into view.
     */
    public void setLoadMoreContainer(LoadMoreContainer container) {
        this.mLoadMoreContainer = container;
        // The container's setOnScrollListener is called once here, and notifyDataSetChanged lets
        // getItemCount add the footer slot.
        container.setOnScrollListener();
        notifyDataSetChanged();
    }

    public void openLoadAnimation() {
        this.mOpenAnimation = true;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // Created on the first header, using that header's context; later headers are appended
            // below it in the order they are added.
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // All headers share one slot, so this is 0 or 1 however many header views were added.
        return mHeaderLayout == null ? 0 : 1;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Resetting lets the rows of the new list fade in again from the top.
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + (mLoadMoreContainer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) return TYPE_HEADER;
        // Any position past the data rows is the footer; without a container the count stops at
        // the last row, so this case never comes up.
        if (position - getHeaderLayoutCount() >= mData.size()) return TYPE_FOOTER;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // A view can have only one parent, so the shared header and footer views are taken out of
        // any earlier parent before they are wrapped again.
        if (viewType == TYPE_HEADER) return new BaseViewHolder(detach(mHeaderLayout));
        if (viewType == TYPE_FOOTER) {
            View footer = detach(mLoadMoreContainer.getFooterView());
            // RecyclerView needs layout params on item views; a footer without any gets full width
            // and wrap-content height.
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(footer);
        }
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        // Header and footer content does not depend on the data, so there is nothing to bind.
        if (holder.getItemViewType() == TYPE_HEADER || holder.getItemViewType() == TYPE_FOOTER) return;
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the layout position, so it stays
                    // right after rows move without a rebind; subtracting the header slot turns it
                    // into a data index.
                    onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        if (onRecyclerViewItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onRecyclerViewItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        // convert receives the data item, not the adapter position; with one header, position 3
        // binds mData.get(2).
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid, the header and footer span the full width and each row takes one column;
        // other layout managers are left alone.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Only rows fade in; the header and footer appear without animation.
        if (!mOpenAnimation || type == TYPE_HEADER || type == TYPE_FOOTER) return;
        // A row fades only when it lies further down than any row faded so far, so rows scrolled
        // back into view from above show at full alpha.
        if (holder.getLayoutPosition() > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = holder.getLayoutPosition();
        }
    }
}
