/*
 * Draws a stepped progress bar: a filled segment for completed steps, a translucent segment for
 * the rest, and a marker bitmap with the step number centred over the boundary between them. All
 * sizes derive in init from the bar width (half the screen unless set) and the step count, so
 * setBarWidth and setBarMaxStep re-run init and redraw. Progress lives in doneSize, set at once by
 * setDoneSize or counted up by a background thread started in setDoing. Both methods and that
 * thread synchronize on the view, and onDraw reads the value on the UI thread.
 */
package cn.com.obdarix.tx.helpers.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.com.obdarix.tx.R;

import com.zenveren.utils.LogUtil;

public class CurrentStepView extends View {
    Paint beforePaint;
    Paint afterPaint;
    Paint textPaint;
    RectF before;
    RectF after;
    Bitmap bitmap;
    Paint.FontMetricsInt fontMetrics;
    RectF targetRect;

    private float beforeLeft;
    private float beforeTop;
    private float beforeRight;
    private float afterLeft;
    private float afterTop;
    private float afterRight;
    private float textTop;
    private float barHeight;
    private float round;
    private float stepSize;
    private float referenceSize;
    /**
     * Number of equal steps the bar is divided into; each step spans viewWidth / maxStepSize
     * pixels.
     */
    private float maxStepSize = 12;
    private int screenWidth;
    private int viewWidth;

    /**
     * Steps currently shown as done; volatile because the animation thread writes it and onDraw
     * reads it on the UI thread.
     */
    private volatile int doneSize = 0;
    /**
     * Identifies the one animation thread allowed to keep counting; replacing or clearing it makes
     * any older thread stop at its next check.
     */
    private volatile Thread doingThread;
    private Context mContext;

    public CurrentStepView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CurrentStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CurrentStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    void init() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // keep a width given through setBarWidth, otherwise use half the screen
        if (viewWidth <= 0) {
            viewWidth = screenWidth / 2;
        }
        // With a 1080-pixel screen and no set width, viewWidth is 540, so stepSize is 540 / 12 =
        // 45 and referenceSize is 36, giving a bar top of 90, a bar height of 21.6 and a text size
        // of 86.
        stepSize = viewWidth / maxStepSize;
        referenceSize = viewWidth / 15f;
        beforeTop = afterTop = 2.5f * referenceSize;
        barHeight = 0.6f * referenceSize;
        round = 0.3f * referenceSize;
        textTop = 2.4f * referenceSize;
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_home_current);
        // Integer half of the marker width, so the bar starts far enough right for a marker
        // centred on its start to stay on the view.
        beforeLeft = bitmap.getWidth()/2;
        beforePaint = new Paint();
        beforePaint.setColor(Color.parseColor("#fff0d3"));
        beforePaint.setStyle(Paint.Style.FILL);
        beforePaint.setAntiAlias(true);
        before = new RectF(beforeLeft, beforeTop, beforeRight, beforeTop + barHeight);

        afterPaint = new Paint();
        afterPaint.setColor(Color.parseColor("#33ffffff"));
        afterPaint.setStyle(Paint.Style.FILL);
        afterPaint.setAntiAlias(true);
        after = new RectF(afterLeft, afterTop, afterRight, afterTop + barHeight);

        targetRect = new RectF(beforeRight - bitmap.getWidth()/2, textTop, beforeRight + bitmap.getWidth()/2, bitmap.getHeight());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(6);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((int) (referenceSize * 2.4));
        fontMetrics = textPaint.getFontMetricsInt();
        textPaint.setColor(Color.parseColor("#2099de"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        LogUtil.e("beforeLeft==" + beforeLeft);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The done segment grows from beforeLeft by stepSize per step, and the remaining segment
        // starts where it ends; with stepSize 45 and doneSize 4 the boundary sits 180 pixels past
        // beforeLeft.
        afterLeft = beforeRight = beforeLeft + stepSize * doneSize;
        before.set(beforeLeft, beforeTop, beforeRight, beforeTop + barHeight);
        canvas.drawRoundRect(before, round, round, beforePaint);
        afterRight = afterLeft + stepSize * (maxStepSize - doneSize);
        after.set(afterLeft, afterTop, afterRight, afterTop + barHeight);
        canvas.drawRoundRect(after, round, round, afterPaint);
        // The marker and number appear only strictly between empty and full, so nothing is drawn
        // at 0 or at maxStepSize.
        if (doneSize > 0&& doneSize < maxStepSize) {
            canvas.drawBitmap(bitmap, beforeRight - bitmap.getWidth()/2, 0, beforePaint);//bitmap 中点和beforeRight重合
            targetRect.set(beforeRight - bitmap.getWidth()/2, textTop, beforeRight + bitmap.getWidth()/2, bitmap.getHeight());
            // Centres the text vertically in targetRect by offsetting the baseline with the font's
            // top and bottom metrics.
            float textBaseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText("" + doneSize, targetRect.centerX(), textBaseline, textPaint);
        }
    }

    /**
     * 设置完成进度
     */
    public synchronized void setDoneSize(int doneSize) {
        // Clearing the token stops a running setDoing animation so it cannot overwrite this value.
        doingThread = null;
        this.doneSize = doneSize;
        invalidate();
    }

    public synchronized void setDoing(final int percent) {
        // Restarts from zero; the thread then adds one step every 100 ms until it reaches percent,
        // so a percent of 5 finishes after about half a second.
        doneSize = 0;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    SystemClock.sleep(100);
                    synchronized (CurrentStepView.this) {
                        // Checked under the view's lock so a newer setDoing or setDoneSize call
                        // cannot interleave with the increment.
                        if (doingThread != Thread.currentThread() || doneSize >= percent) {
                            break;
                        }
                        doneSize++;
                    }
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                }
            }
        }
        );
        doingThread = t;
        t.start();
    }

    /**
     * 设置进度条总宽度（不设置则自适应屏幕）
     */
    public void setBarWidth(int barWidth) {
        // init recomputes every size from this width and decodes the marker bitmap again.
        viewWidth = barWidth;
        init();
        invalidate();
    }

    /**
     * 设置最大阶梯数
     */
    public void setBarMaxStep(int max) {
        maxStepSize = max;
        init();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default height is the taller of the marker bitmap and the bar's bottom edge, rounded
        // up.
        setMeasuredDimension(getMySize(viewWidth,widthMeasureSpec), getMySize((int) Math.ceil(Math.max(bitmap.getHeight(), beforeTop + barHeight)), heightMeasureSpec));
    }

    // uses the spec size when bounded, otherwise the given default
    private int getMySize(int default_size, int measureSpec) {
        int mySize = default_size;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
            // Takes the whole available size rather than the smaller of it and the default.
            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                mySize = default_size;
                break;
            }
            default: {
                break;
            }
        }
        return mySize;
    }
}
