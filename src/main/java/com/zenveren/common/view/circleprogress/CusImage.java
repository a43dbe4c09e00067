/*
 * Paints a circular button: a grey ring, an optional blue progress arc and a glyph in the centre.
 * The arc starts at the top and runs clockwise. State lives in three volatile fields that
 * setupprogress and setState write and onDraw reads. Each write ends in postInvalidate, which
 * schedules the redraw on the UI thread.
 */
package com.zenveren.common.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws MasterLayout's button: a ring with the download progress and a glyph for the state.
 * setupprogress may be called from any thread.
 */
public class CusImage extends View {

    /**
     * Glyph codes shared by setState and onDraw's switch; a value outside 0-5 draws no glyph.
     */
    static final int GLYPH_START = 0;
    static final int GLYPH_WAIT = 1;
    static final int GLYPH_PAUSE = 2;
    static final int GLYPH_DONE = 3;
    static final int GLYPH_FAIL = 4;
    static final int GLYPH_RESUME = 5;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGlyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();
    /**
     * Volatile so that a value written on a download thread is seen by the UI thread's next
     * onDraw.
     */
    private volatile int mProgress;
    private volatile int mGlyph = GLYPH_START;
    private volatile boolean mShowProgress;

    public CusImage(Context context) {
        super(context);
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#D6D6D6"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#1E88E5"));
        mGlyphPaint.setStrokeWidth(stroke);
        mGlyphPaint.setStrokeCap(Paint.Cap.ROUND);
        mGlyphPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Sets the ring's progress in percent (0-100); safe to call from a worker thread. */
    public void setupprogress(int percent) {
        mProgress = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    void setState(int glyph, boolean showProgress) {
        mGlyph = glyph;
        mShowProgress = showProgress;
        // Returning to start clears the progress, so the ring is empty if it is shown again later.
        if (glyph == GLYPH_START) {
            mProgress = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A whole stroke width is taken off so the centred stroke stays inside the view: a
        // 96-pixel view with a 6-pixel stroke gives r = 42.
        float r = size / 2f - mRingPaint.getStrokeWidth();
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(mOval, mRingPaint);
        if (mShowProgress) {
            // The sweep is proportional: 25 percent gives a 90-degree arc from the top towards the
            // right.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
        }
        // Glyph sizes scale with g, 45% of the radius, so glyphs grow with the view.
        float g = r * 0.45f;
        mPath.reset();
        // Reset to stroke on each draw because WAIT and RESUME switch this shared paint to FILL.
        mGlyphPaint.setStyle(Paint.Style.STROKE);
        switch (mGlyph) {
            case GLYPH_START:
                mGlyphPaint.setColor(Color.parseColor("#1E88E5"));
                canvas.drawLine(cx, cy - g, cx, cy + g, mGlyphPaint);
                mPath.moveTo(cx - g * 0.6f, cy + g * 0.4f);
                mPath.lineTo(cx, cy + g);
                mPath.lineTo(cx + g * 0.6f, cy + g * 0.4f);
                break;
            case GLYPH_WAIT:
                mGlyphPaint.setColor(Color.parseColor("#999999"));
                mGlyphPaint.setStyle(Paint.Style.FILL);
                for (int i = -1; i <= 1; i++) {
                    // The dot radius reuses the stroke width, so each dot is twice the line
                    // thickness across.
                    canvas.drawCircle(cx + i * g * 0.7f, cy, mGlyphPaint.getStrokeWidth(), mGlyphPaint);
                }
                break;
            case GLYPH_PAUSE:
                mGlyphPaint.setColor(Color.parseColor("#1E88E5"));
                canvas.drawLine(cx - g * 0.35f, cy - g * 0.6f, cx - g * 0.35f, cy + g * 0.6f, mGlyphPaint);
                canvas.drawLine(cx + g * 0.35f, cy - g * 0.6f, cx + g * 0.35f, cy + g * 0.6f, mGlyphPaint);
                break;
            case GLYPH_DONE:
                mGlyphPaint.setColor(Color.parseColor("#43A047"));
                mPath.moveTo(cx - g * 0.7f, cy);
                mPath.lineTo(cx - g * 0.15f, cy + g * 0.55f);
                mPath.lineTo(cx + g * 0.75f, cy - g * 0.5f);
                break;
            case GLYPH_FAIL:
                mGlyphPaint.setColor(Color.parseColor("#E53935"));
                canvas.drawLine(cx, cy - g * 0.7f, cx, cy + g * 0.2f, mGlyphPaint);
                // With the round cap, drawPoint draws a dot as wide as the stroke below the line.
                canvas.drawPoint(cx, cy + g * 0.65f, mGlyphPaint);
                break;
            case GLYPH_RESUME:
                mGlyphPaint.setColor(Color.parseColor("#1E88E5"));
                mGlyphPaint.setStyle(Paint.Style.FILL);
                mPath.moveTo(cx - g * 0.4f, cy - g * 0.6f);
                mPath.lineTo(cx + g * 0.6f, cy);
                mPath.lineTo(cx - g * 0.4f, cy + g * 0.6f);
                mPath.close();
                break;
        }
        // Cases that use only drawLine or drawCircle leave the path empty, so this draws nothing
        // for them.
        canvas.drawPath(mPath, mGlyphPaint);
    }
}
