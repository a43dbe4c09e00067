/*
 * Models the wheel as a single float, mScroll, the distance in pixels the list has moved up: item
 * i sits in the middle when mScroll equals i times the row height. Touches and animations only
 * change mScroll and redraw, and onDraw derives the visible items and their fade from it. Every
 * gesture ends in animateTo a whole row, after which settle snaps mScroll, records mSelected and
 * calls onSettled, which reports to the listener. In loop mode mScroll is never clamped and item
 * indexes wrap modulo the item count.
 */
package com.zenveren.common.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: drag or fling it, it settles on the item in the middle and reports its
 * index to the LoopScrollListener. With setCanLoop(true) the items repeat endlessly.
 */
public class LoopView extends View {

    /**
     * Rows the measured height makes room for; onDraw covers one more at each edge for partly
     * visible rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * 2.4 times the 17sp text size; the pitch of every row.
     */
    private final float mItemHeight;
    private List<String> mItems = new ArrayList<>();
    private boolean mCanLoop;
    private float mScroll;
    private int mSelected;
    /**
     * True from the start of a drag or animated scroll until settle, so onScrollStarted fires once
     * even when a new drag interrupts an animation.
     */
    private boolean mScrolling;
    private float mLastY;
    private float mDownY;
    private boolean mDragged;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private LoopScrollListener mListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.parseColor("#AFAFAF"));
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(Color.parseColor("#313131"));
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mItemHeight = textSize * 2.4f;
    }

    public void setDataList(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // Keeps the previous selection, clamped into the new list's range.
        setInitPosition(mSelected);
    }

    public void setInitPosition(int position) {
        stopAnimation();
        int n = mItems.size();
        // Clamped into the list's range, with 0 for an empty list; the listener is not called
        // here.
        mSelected = n == 0 ? 0 : Math.max(0, Math.min(position, n - 1));
        mScroll = mSelected * mItemHeight;
        invalidate();
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener listener) {
        mListener = listener;
    }

    public int getSelectedItem() {
        return mSelected;
    }

    /** Called when a drag or an animated scroll begins. */
    protected void onScrollStarted() {
    }

    /** Called when the wheel has come to rest on an item. */
    protected void onSettled(int index) {
        if (mListener != null) {
            mListener.onItemSelect(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a width of three row heights on top of the minimum and a height of
        // VISIBLE_ITEMS rows; resolveSize still lets the parent's specs decide.
        int w = resolveSize(getSuggestedMinimumWidth() + (int) (mItemHeight * 3), widthMeasureSpec);
        int h = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mItems.size();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, cy - mItemHeight / 2, getWidth(), cy - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, cy + mItemHeight / 2, getWidth(), cy + mItemHeight / 2, mLinePaint);
        if (n == 0) {
            return;
        }
        // base is the item nearest the middle and frac how far it is off, between minus and plus
        // half a row. With 40 px rows and mScroll 90, base is 2 and frac is 10, so item 2 is drawn
        // 10 px above the middle and item 3 30 px below it.
        int base = Math.round(mScroll / mItemHeight);
        float frac = mScroll - base * mItemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        float avail = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = -half; i <= half; i++) {
            int idx = base + i;
            if (mCanLoop) {
                // Wraps negative indexes too: with 5 items, -1 becomes 4 and 5 becomes 0.
                idx = ((idx % n) + n) % n;
            } else if (idx < 0 || idx >= n) {
                continue;
            }
            float y = cy + i * mItemHeight - frac;
            float distance = Math.abs(y - cy);
            // Only the row within half a row of the middle uses the dark centre paint.
            TextPaint paint = distance < mItemHeight / 2 ? mCenterPaint : mTextPaint;
            // Alpha falls linearly to 0 at half rows from the middle: at 30 px with 40 px rows it
            // is 255 * (1 - 30 / 120), about 191.
            paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (mItemHeight * half))));
            String text = mItems.get(idx) == null ? "" : mItems.get(idx);
            CharSequence shown = TextUtils.ellipsize(text, paint, avail, TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on y instead of setting
            // their baseline on it.
            canvas.drawText(shown, 0, shown.length(), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to show, the wheel still consumes touches but does nothing with them.
        if (mItems.isEmpty()) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mDownY = mLastY = event.getY();
                mDragged = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // A move counts as a drag only once it is more than a sixth of a row from the DOWN
                // point, so small jitter during a tap does not scroll.
                if (!mDragged && Math.abs(event.getY() - mDownY) > mItemHeight / 6) {
                    mDragged = true;
                    startScrolling();
                }
                if (mDragged) {
                    // A downward finger move (positive dy) lowers mScroll, which brings earlier
                    // items into the middle.
                    mScroll = clamp(mScroll - dy);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (mDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // Projects the fling a quarter of a second ahead: an upward flick at -2000
                    // px/s adds 500 px.
                    target = mScroll - mVelocityTracker.getYVelocity() * 0.25f;
                } else {
                    // A tap scrolls the tapped row to the middle; a tap two rows below the centre
                    // adds two row heights.
                    target = mScroll + Math.round((event.getY() - getHeight() / 2f) / mItemHeight) * mItemHeight;
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Clamping before rounding keeps the end row inside the list, and rounding makes
                // the target a whole row.
                animateTo(Math.round(clamp(target) / mItemHeight) * mItemHeight);
                break;
        }
        return true;
    }

    private float clamp(float scroll) {
        if (mCanLoop) {
            return scroll;
        }
        // Without looping, the range runs from 0 to the last item's offset.
        return Math.max(0, Math.min(scroll, (mItems.size() - 1) * mItemHeight));
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            onScrollStarted();
        }
    }

    private void animateTo(float target) {
        // If the wheel is already on a row nothing animates, and settle reports only when a scroll
        // was under way, so a tap on the middle row reports nothing.
        if (target == mScroll) {
            if (mScrolling) {
                settle();
            }
            return;
        }
        startScrolling();
        // About 60 ms per row, kept between 150 and 600 ms; three rows take 180 ms.
        long duration = (long) Math.max(150, Math.min(600, Math.abs(target - mScroll) / mItemHeight * 60));
        mAnimator = ValueAnimator.ofFloat(mScroll, target);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScroll = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel also ends the animation, and stopAnimation cancels it when a new touch
                // arrives, so this flag keeps a stopped animation from settling.
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    settle();
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void settle() {
        int n = mItems.size();
        int idx = Math.round(mScroll / mItemHeight);
        // In loop mode the wrap also pulls mScroll back into the first lap: row 7 with 5 items
        // becomes row 2, which draws the same but keeps mScroll bounded.
        idx = mCanLoop ? ((idx % n) + n) % n : Math.max(0, Math.min(idx, n - 1));
        mScroll = idx * mItemHeight;
        mSelected = idx;
        mScrolling = false;
        invalidate();
        onSettled(idx);
    }
}
