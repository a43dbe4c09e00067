/*
 * Shows one small oval per adapter page of a ViewPager, colouring the selected page's dot white
 * and the rest half-transparent white. setViewPager builds the dots from the adapter count and
 * then recolours them from a page listener on each selection.
 */
package com.zenveren.common.view.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is highlighted.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        createDots();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void createDots() {
        removeAllViews();
        // Without an adapter no dots are made, and select then has nothing to recolour.
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            // Half a dot of margin on each side puts 6dp dots 6dp apart.
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot's background is its own GradientDrawable made in createDots, so colouring
            // one leaves the others unchanged.
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            // 0x80FFFFFF is white with alpha 0x80, 128 of 255.
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }
}
