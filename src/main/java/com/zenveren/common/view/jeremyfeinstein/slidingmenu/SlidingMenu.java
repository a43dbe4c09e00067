/*
 * Stacks a menu frame under a content frame and drives both from one openness value between 0 and
 * 1. showMenu, showContent and toggle set the menuShowing flag at once and then animate openness
 * over 250 ms; each frame goes through apply, which moves the content right, slides the menu in
 * from a partial left offset, fades it and hides it at 0. Touch handling reads menuShowing rather
 * than openness, so a tap on the content closes the menu even mid-animation. The content frame is
 * visible to the package so the activity helper can move views into it.
 */
package com.zenveren.common.view.jeremyfeinstein.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu behind the content. Opening slides the content right until behindOffset pixels of
 * it remain visible; a tap on the visible content closes the menu.
 */
public class SlidingMenu extends FrameLayout {

    /**
     * The only value setMode accepts.
     */
    public static final int LEFT = 0;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private int behindOffset;
    private float fadeDegree;
    /**
     * Fraction of the menu width by which a closed menu sits off to the left; with a menu width of
     * 600 px, 0.33 places it at -198 px.
     */
    private float behindScrollScale = 0.33f;
    private Drawable shadowDrawable;
    private int shadowWidth;
    /** 0 closed, 1 open. */
    private float openness;
    /**
     * Target state, set before the animation starts, so it can differ from openness while
     * animating.
     */
    private boolean menuShowing;
    /**
     * Kept so a new open or close can cancel the running animation.
     */
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        // Added before the content frame so it draws underneath it.
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The width is still 0 here, so all translations come out 0 until onSizeChanged applies
        // them again.
        apply(0);
    }

    /**
     * Only the left menu is supported.
     */
    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
        }
    }

    public void setMenu(View menu) {
        // Clears the frame so it holds one menu view at a time.
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffsetRes(int resId) {
        // onMeasure derives the menu width from this offset, hence the new layout pass.
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        // Reapplies the current openness so the new fade shows without an animation.
        apply(openness);
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        apply(openness);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        animateTo(1);
    }

    public void showContent() {
        menuShowing = false;
        animateTo(0);
    }

    private void animateTo(float target) {
        // Cancelling first stops two animators from writing openness; the new one starts from the
        // current value, so reversing midway continues from where the content is.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(openness, target);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> apply((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void apply(float value) {
        openness = value;
        // Example: width 1080 and offset 160 give 920; at 0.5 the content moves 460 px, the menu
        // sits at -151.8 px, and with fadeDegree 0.4 its alpha is 0.8.
        int menuWidth = Math.max(getWidth() - behindOffset, 0);
        contentFrame.setTranslationX(menuWidth * value);
        menuFrame.setTranslationX(-menuWidth * behindScrollScale * (1 - value));
        menuFrame.setAlpha(1 - fadeDegree * (1 - value));
        menuFrame.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu ends where the visible strip of content begins; the clamp keeps the width at 0
        // when the offset exceeds the view width.
        int menuWidth = Math.max(getMeasuredWidth() - behindOffset, 0);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Translations are pixels taken from the width, so a resize needs them recomputed.
        apply(openness);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the shadow lies over them, ending at the content's left edge
        // and extending shadowWidth pixels into the menu.
        if (shadowDrawable != null && openness > 0) {
            int left = (int) contentFrame.getTranslationX();
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While open, touches on the visible content are taken from its children; touches on the
        // menu pass through.
        return menuShowing && ev.getX() >= contentFrame.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true while open, so the gesture keeps arriving here until the up event closes
        // the menu.
        if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return menuShowing;
    }

    /**
     * Package-private so the helper can move the activity's views in.
     */
    ViewGroup getContentFrame() {
        return contentFrame;
    }
}
