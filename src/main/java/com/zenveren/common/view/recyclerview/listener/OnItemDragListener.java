/*
 * Callbacks for dragging a RecyclerView item: the start at a position, each move from one holder
 * and position to another, and the end.
 */
package com.zenveren.common.view.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position);
}
