/*
 * Extends ScrollView to report the vertical scroll offset to an OnScrollListener both while it is
 * touched and after the finger lifts. Each touch event reports the current offset. On release, a
 * Handler polls every 5 ms and reports each time until two reads match, so motion that continues
 * after release is also reported.
 */
package com.zenveren.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewWithListener extends ScrollView {
    private OnScrollListener onScrollListener;
    private int lastScrollY;


    /**
     * Bound to the Looper of the thread that builds the view. Each message re-reads getScrollY,
     * and a changed offset schedules another poll. The offset is reported either way, so the
     * resting position is reported last.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int scrollY = ScrollViewWithListener.this.getScrollY();

            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }

            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public ScrollViewWithListener(Context context) {
        this(context, null);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // The stored offset is what the first poll after release compares against.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(), 5);

        }

        return super.onTouchEvent(ev);
    }


    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
