package com.zenveren.common.view.swipeview;

public interface Closeable {

    /**
     * Smooth close menu.
     */
    void smoothCloseMenu();

    /**
     * Closes the menu, with the animation taking the given duration.
     */
    void smoothCloseMenu(int duration);


    /**
     * Smooth close left menu.
     */
    void smoothCloseLeftMenu();

    /**
     * Smooth close right menu.
     */
    void smoothCloseRightMenu();
}
