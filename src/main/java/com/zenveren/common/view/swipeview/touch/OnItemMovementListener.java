package com.zenveren.common.view.swipeview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMovementListener {

    /**
     * These are bit flags to combine with OR. UP | DOWN = 3 allows vertical movement, and INVALID
     * (0) allows none.
     */
    int INVALID = 0;

    int UP = 1;

    int DOWN = 1 << 1;

    int LEFT = 1 << 2;

    /**
     * LEFT | RIGHT = 12 allows horizontal movement. All four together give 15.
     */
    int RIGHT = 1 << 3;

    /**
     * If you don't need to drag, just return zero in this method.
     *
     * @param recyclerView {@link RecyclerView}.
     * @param viewHolder   target {@link RecyclerView.ViewHolder}.
     * @return the int of drag direction.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * If you don't need to swipe, just return zero in this method.
     *
     * @param recyclerView {@link RecyclerView}.
     * @param viewHolder   target {@link RecyclerView.ViewHolder}.
     * @return the int of swipe direction.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
