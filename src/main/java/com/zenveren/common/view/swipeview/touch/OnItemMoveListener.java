package com.zenveren.common.view.swipeview.touch;

/**
 * Data callbacks for drag and swipe. onItemMove returns whether the move was accepted.
 */
public interface OnItemMoveListener {

    /**
     * Call when an item is dismissed.
     *
     * @param position position.
     */
    void onItemDismiss(int position);

    /**
     * Call when an item is moved.
     *
     * @param fromPosition original location.
     * @param toPosition   current location.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
