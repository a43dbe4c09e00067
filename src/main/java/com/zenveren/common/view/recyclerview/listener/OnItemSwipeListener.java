/*
 * Callbacks for swiping a RecyclerView item. They cover the start at a position, each move (drawn
 * with the canvas, offsets dX and dY and whether the user is still touching), the item swiped out,
 * and clearView when the holder's view is reset.
 */
package com.zenveren.common.view.recyclerview.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int position);

    void clearView(RecyclerView.ViewHolder viewHolder, int position);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);

    void onItemSwipeMoving(Canvas canvas,
                           RecyclerView.ViewHolder viewHolder,
                           float dX,
                           float dY,
                           boolean
                                   isCurrentlyActive);
}
