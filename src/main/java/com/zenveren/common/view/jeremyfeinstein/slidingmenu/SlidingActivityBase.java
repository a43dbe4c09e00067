package com.zenveren.common.view.jeremyfeinstein.slidingmenu;

import android.view.View;

/**
 * An activity with a sliding menu behind its content.
 */
public interface SlidingActivityBase {

    void setBehindContentView(View view);

    void setBehindContentView(int layoutResID);

    SlidingMenu getSlidingMenu();

    void toggle();

    void showContent();

    void showMenu();
}
