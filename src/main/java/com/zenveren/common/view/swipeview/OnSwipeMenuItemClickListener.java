package com.zenveren.common.view.swipeview;

/**
 * The closeable lets the click handler shut the menu after acting on the item.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * Item click.
     *
     * @param closeable   the closeable.
     * @param adapterPosition position.
     * @param menuPosition    menuPosition.
     * @param direction       左侧还是右侧.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
