package com.zenveren.common.view.swipeview;

/**
 * Joins Openable and Closeable for views whose swipe menus open and close.
 */
public interface SwipeSwitch extends Openable,Closeable {


}
