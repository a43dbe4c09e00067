package com.zenveren.common.view.swipeview;

/**
 * Open-state queries and open commands for a swipe item's left and right menus. The int overloads
 * take a RecyclerView position.
 */
public interface Openable {

    /**
     * 是否有菜单打开
     */
    boolean isMenuOpen();

    /**
     * 是否有菜单打开
     */
    boolean isMenuOpenNotEqual();

    /**
     * Whether the left menu is open.
     *
     */
    boolean isLeftMenuOpen();

    /**
     * Whether the left menu is open.
     */
    boolean isLeftMenuOpenNotEqual();

    /**
     * Whether the right menu is opened.
     */
    boolean isRightMenuOpen();

    /**
     * Whether the right menu is opened.
     */
    boolean isRightMenuOpenNotEqual();

    /**
     * Smooth open left menu.
     */
    void smoothOpenLeftMenu(int position);

    /**
     * Smooth open left menu.
     */
    void smoothOpenLeftMenu();

    /**
     * Smooth open right menu.
     */
    void smoothOpenRightMenu();

    /**
     * Smooth open right menu.
     *
     * @param position  RecyclerView position.
     */
    void smoothOpenRightMenu(int position);

    /**
     * Smooth open menu.
     */
    void smoothOpenMenu();

}
