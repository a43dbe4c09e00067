package com.zenveren.common.view.swipeview;

/**
 * A side menu handed to SwipeMenuCreator.onCreateMenu. This app builds its row menus in the row
 * layouts (see SwipeMenuLayout) and sets no creator, so it carries nothing yet.
 */
public class SwipeMenu {
}
