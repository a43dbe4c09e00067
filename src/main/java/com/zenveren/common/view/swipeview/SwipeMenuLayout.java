/*
 * Reveals the menu by scrolling the whole layout horizontally: scrollX runs from 0 when closed to
 * the menu's measured width when fully open, and the open checks read only scrollX.
 * dispatchTouchEvent feeds every event of a gesture into a velocity tracker. onInterceptTouchEvent
 * takes the gesture from the children once a mostly horizontal move passes the touch slop.
 * onTouchEvent drags the scroll and, on release, picks the end state that smoothScrollTo then
 * animates to. A new DOWN stops any running animation, so the finger always picks the menu up from
 * where it is.
 */
package com.zenveren.common.view.swipeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child is a right menu laid out
 * just beyond the right edge. Swiping left slides the menu in; it stays open past half its width
 * or after a fling. A tap on the content of an open row closes the menu. There is no left menu.
 */
public class SwipeMenuLayout extends FrameLayout implements SwipeSwitch {

    /**
     * Length in milliseconds of the open and close animations.
     */
    private static final int DEFAULT_DURATION = 200;

    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /**
     * Four times the system minimum fling speed, in pixels per second, so only a clear flick
     * overrides the half-width rule on release.
     */
    private final int mMinFling;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * True from the moment a horizontal drag is recognised until UP or CANCEL.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity() * 4;
    }

    private int menuWidth() {
        // The menu is the second child; without one there is nothing to reveal and a drag never
        // starts.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int l = getPaddingLeft();
        int t = getPaddingTop();
        content.layout(l, t, l + content.getMeasuredWidth(), t + content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed at the layout's own width, just past the visible area, so scrolling by the
            // menu's width brings it fully into view.
            int menuLeft = getWidth();
            menu.layout(menuLeft, t, menuLeft + menu.getMeasuredWidth(), t + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Events are tracked here rather than in onTouchEvent, so moves that went to a child
        // before the drag was recognised still count toward the fling speed.
        mVelocityTracker.addMovement(ev);
        // The tracker is recycled only after super dispatch has run, so onTouchEvent can still
        // read the velocity while it handles UP.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                stopAnimation();
                // While open, touches on the content belong to this layout (to close it).
                return isMenuOpenNotEqual() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
            default:
                return false;
        }
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag needs a menu, a move past the slop, and more horizontal than vertical travel, so
        // vertical scrolling of the list is left alone.
        if (!mDragging && menuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Starting from the current x stops the first scroll step from jumping by the slop
            // distance.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops the parent list from taking the gesture for its own scrolling once the row
                // owns it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // super records the press so a plain tap can still click; returning true keeps the
                // rest of the gesture coming here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once this layout has taken DOWN itself, later moves arrive here without passing
                // through onInterceptTouchEvent, so the drag is also recognised here and the
                // pending press is cancelled.
                if (!mDragging && startDrag(ev)) {
                    cancelClick(ev);
                }
                if (mDragging) {
                    // A leftward move has a negative dx and raises scrollX: with scrollX 30 and
                    // the finger 20 px further left, x is 50, then clamped to the range 0 to the
                    // menu width.
                    int x = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                    mLastX = ev.getX();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    // A negative velocity is a leftward fling and opens the menu, and a rightward
                    // fling closes it; otherwise the menu opens when more than half of it shows.
                    // With a 200 px menu, scrollX 120 and no speed, 120 is over 100, so it opens.
                    if (vx < -mMinFling || (vx <= mMinFling && getScrollX() > menuWidth() / 2)) {
                        smoothOpenRightMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                // A tap on an open row closes it and is not passed on as a click.
                if (isMenuOpenNotEqual()) {
                    cancelClick(ev);
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // On cancel no release velocity is used; only the half-width rule decides.
                    if (getScrollX() > menuWidth() / 2) {
                        smoothOpenRightMenu();
                    } else {
                        smoothCloseMenu();
                    }
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Ends the press started on DOWN so that no click fires. */
    private void cancelClick(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void smoothScrollTo(int x, int duration) {
        // Any running animation is cancelled first, so two animators never drive scrollX at once.
        stopAnimation();
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean isMenuOpen() {
        return isRightMenuOpen();
    }

    @Override
    public boolean isMenuOpenNotEqual() {
        return isRightMenuOpenNotEqual();
    }

    @Override
    public boolean isLeftMenuOpen() {
        return false;
    }

    @Override
    public boolean isLeftMenuOpenNotEqual() {
        return false;
    }

    /** Fully open. */
    @Override
    public boolean isRightMenuOpen() {
        // The menu-width check is needed because with no menu scrollX stays 0, and 0 >= 0 alone
        // would count as open.
        return menuWidth() > 0 && getScrollX() >= menuWidth();
    }

    /** Open at least partly. */
    @Override
    public boolean isRightMenuOpenNotEqual() {
        return getScrollX() > 0;
    }

    @Override
    public void smoothOpenLeftMenu(int position) {
    }

    @Override
    public void smoothOpenLeftMenu() {
    }

    @Override
    public void smoothOpenRightMenu() {
        smoothScrollTo(menuWidth(), DEFAULT_DURATION);
    }

    @Override
    public void smoothOpenRightMenu(int position) {
        smoothOpenRightMenu();
    }

    @Override
    public void smoothOpenMenu() {
        smoothOpenRightMenu();
    }

    @Override
    public void smoothCloseMenu() {
        smoothCloseMenu(DEFAULT_DURATION);
    }

    @Override
    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    @Override
    public void smoothCloseLeftMenu() {
    }

    @Override
    public void smoothCloseRightMenu() {
        smoothCloseMenu();
    }
}
