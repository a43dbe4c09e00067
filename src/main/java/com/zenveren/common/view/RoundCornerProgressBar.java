/*
 * Draws a rounded grey track across the whole view and, over it, an orange rounded bar whose
 * length is mProgress / mMax of the width. The bar is 8dp tall unless the parent sets an exact
 * height.
 */
package com.zenveren.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with rounded ends.
 */
public class RoundCornerProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100;
    private float mProgress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#E8E8E8"));
        mProgressPaint.setColor(Color.parseColor("#FFA726"));
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 8dp unless the parent's limit is smaller, and takes the exact height
        // given with EXACTLY.
        int h = resolveSize((int) (8 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        // The ratio is clamped to 0..1 and is 0 when mMax is not positive, so there is no division
        // by zero and the bar never runs past the track.
        float ratio = mMax <= 0 ? 0 : Math.max(0, Math.min(1, mProgress / mMax));
        if (ratio > 0) {
            // The bar is at least as wide as it is tall, so a small progress still draws round
            // caps: 1% of 400 pixels at height 24 draws 24 pixels.
            mRect.right = Math.max(getHeight(), getWidth() * ratio);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
