/*
 * Displays its drawable through three matrices: a base one fitting the image centred in the view,
 * a supplementary one holding the user's zoom and pan, and their product used for drawing. Pinch,
 * scroll and double-tap change only the supplementary matrix, then call applyMatrix, which
 * recomputes the product and shifts both so the image stays on screen. A new drawable or view size
 * rebuilds the base matrix and clears the zoom. While zoomed, a touch-down asks the parent not to
 * intercept, so panning stays here.
 */
package com.zenveren.common.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the view and lets the user pinch-zoom (1x to 4x), pan the
 * zoomed image and double-tap to zoom in or back out.
 */
public class PhotoView extends ImageView {

    /**
     * Scale limits apply to the supplementary matrix, so they are relative to the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch array reused by each getScale call.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly, since this class's override ignores every scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps so the total scale stays within 1 to 4: at scale 3.5 a gesture factor of
                // 1.5 becomes 4 / 3.5, about 1.14, ending at 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are old minus new position, so they are negated to move the
                // image with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Turns a confirmed single tap into a click so setOnClickListener handlers run.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 margin absorbs float drift; when zoomed the tap refits the image,
                // otherwise it zooms 2.5 times around the tapped point.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming needs the matrix scale type.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable refits and drops any zoom.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        // mScaleDetector is null only while the superclass constructor runs, which can call
        // setImageDrawable; zero width or no intrinsic size also leaves nothing to fit.
        if (mScaleDetector == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Example: a 2000 by 1000 image in a 1000 by 1000 view scales by 0.5 to 1000 by 500, with
        // its top at 250.
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mSuppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the image on screen: centred when smaller than the view, edge to edge otherwise. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        float dx = fix(mRect.left, mRect.right, getWidth());
        float dy = fix(mRect.top, mRect.bottom, getHeight());
        // Shifting both keeps the stored pan matching what is drawn.
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    private static float fix(float start, float end, float size) {
        // Smaller than the view: centred, so 500 tall at top 100 in 1000 shifts by 150; larger: a
        // left edge at 50 shifts by -50, a right edge at 900 in 1000 by +100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided at touch-down for the whole gesture.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always true, so the rest of each gesture reaches the detectors.
        return true;
    }
}
