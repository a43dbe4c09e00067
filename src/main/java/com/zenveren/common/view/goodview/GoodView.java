/*
 * Shows a text in a transparent, non-touchable popup placed just above an anchor view. It then
 * moves the text up 60dp while fading it out over 800 ms, and dismisses the popup when the
 * animation ends. Calling show again while a float is running dismisses the earlier one first.
 */
package com.zenveren.common.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (such as "+1") that floats up from an anchor view and fades out.
 */
public class GoodView extends PopupWindow {

    private static final int DISTANCE_DP = 60;
    private static final int DURATION = 800;

    private final TextView mText;
    private final float mDensity;

    public GoodView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.RED);
        mText.setTextSize(18);
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height leaves room for the 60dp rise plus about 30dp for the text itself.
        setHeight((int) ((DISTANCE_DP + 30) * mDensity));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable or focusable, so taps and key events go to the views underneath.
        setTouchable(false);
        setFocusable(false);
    }

    public void setTextInfo(String text, int textColor, int textSizeSp) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(textSizeSp);
    }

    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        // Bottom gravity starts the text at the popup's bottom edge, just above the anchor, so it
        // has the whole height to rise through.
        mText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the text's natural width for centring on the anchor: a
        // 200-pixel anchor and 60-pixel text give xOff 70.
        int xOff = (anchor.getWidth() - mText.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor; a negative y offset of anchor height
        // plus popup height moves it to sit above.
        showAsDropDown(anchor, xOff, -anchor.getHeight() - getHeight());

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -DISTANCE_DP * mDensity));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        // Fill-after keeps the text faded out at its end position until dismissal, so it does not
        // reappear.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted to run after this callback returns, and isShowing is checked
                // again because another show may already have dismissed the popup.
                mText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mText.startAnimation(set);
    }
}
