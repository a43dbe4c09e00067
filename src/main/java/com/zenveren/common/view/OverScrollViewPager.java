/*
 * Reports a drag beyond the first or last page to every registered listener, with its direction,
 * when the finger lifts. The drag must be at least a sixth of the view's width. dispatchTouchEvent
 * records where the touch went down, and on lift overScrollState classifies the drag. Every event
 * still goes on to the normal ViewPager handling, so paging itself is unchanged.
 */
package com.zenveren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that reports a drag past its last page (RIGHT) or before its first page (LEFT) when
 * the finger lifts.
 */
public class OverScrollViewPager extends ViewPager {

    /**
     * Listeners are called in the order they were added; the same listener added twice is called
     * twice.
     */
    private final List<OnPageOverScrollListener> mListeners = new ArrayList<>();
    private float mDownX;

    public OverScrollViewPager(Context context) {
        super(context);
    }

    public OverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageOverScrollListener(OnPageOverScrollListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // dx is measured from the last ACTION_DOWN; a negative value is a drag to the
                // left, towards later pages.
                SCROLL_STATE state = overScrollState(ev.getX() - mDownX);
                if (state != SCROLL_STATE.IDLE) {
                    // Iterates a copy, so a listener may add listeners while it is being notified.
                    for (OnPageOverScrollListener l : new ArrayList<>(mListeners)) {
                        l.onPageOverScrolled(state);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SCROLL_STATE overScrollState(float dx) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // Example: on a 720-pixel-wide pager the threshold is 120 pixels, so a drag of -100 stays
        // IDLE and a drag of -150 on the last page gives RIGHT.
        float threshold = getWidth() / 6f;
        if (count == 0 || Math.abs(dx) < threshold) {
            return SCROLL_STATE.IDLE;
        }
        if (dx < 0 && getCurrentItem() == count - 1) {
            return SCROLL_STATE.RIGHT;
        }
        if (dx > 0 && getCurrentItem() == 0) {
            return SCROLL_STATE.LEFT;
        }
        return SCROLL_STATE.IDLE;
    }

    public enum SCROLL_STATE {
        LEFT, RIGHT, IDLE
    }

    public interface OnPageOverScrollListener {
        void onPageOverScrolled(SCROLL_STATE scrollState);
    }
}
