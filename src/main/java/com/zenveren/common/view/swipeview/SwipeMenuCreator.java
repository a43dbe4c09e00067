package com.zenveren.common.view.swipeview;

/**
 * Called once per item position, so each row can get its own left and right menus.
 */
public interface SwipeMenuCreator {

    /**
     * 为列表里的每个item创建左右两侧的菜单。
     *
     * @param closeableLeft  左侧菜单。
     * @param closeableRight 右侧菜单。
     * @param position       item的位置。
     */
    void onCreateMenu(SwipeMenu closeableLeft, SwipeMenu closeableRight, int position);

}
