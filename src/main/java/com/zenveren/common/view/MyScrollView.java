package com.zenveren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView inside a pull-to-refresh parent: the parent is enabled only while this view is
 * scrolled to its top, so scrolling back up does not start a pull.
 */
public class MyScrollView extends ScrollView {

    private View mNestParent;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestParent(View nestParent) {
        mNestParent = nestParent;
        if (mNestParent != null) {
            mNestParent.setEnabled(getScrollY() == 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mNestParent != null) {
            mNestParent.setEnabled(t <= 0);
        }
    }
}
