/*
 * Shows one tab per ViewPager page in a horizontally scrollable row and keeps the row in step with
 * the pager. setViewPager builds the tabs from the adapter and registers a page listener. Scroll
 * events update mCurrent and mOffset, which onDraw uses to slide the indicator between
 * neighbouring tabs. A selection recolours the tabs through updateTabs and scrolls the strip so
 * the chosen tab is centred. Tabs are built only in setViewPager.
 */
package com.zenveren.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a ViewPager, titled from the adapter's page titles. A tap selects the page; the
 * strip follows the pager through its own page listener and draws an indicator under the
 * current tab, or gives tabs the selected/other backgrounds when setTabTextBackground(true).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int OTHER_COLOR = Color.parseColor("#999999");

    /**
     * The only child of the scroll view; it holds the tab TextViews in page order, so a child's
     * index equals its page position.
     */
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mPager;
    /**
     * The page whose tab the indicator starts from; together with mOffset (0 to 1) it places the
     * indicator during a swipe.
     */
    private int mCurrent;
    private float mOffset;
    /**
     * Drawable resource ids; 0 means no background, and they are applied only while
     * mTabTextBackground is true.
     */
    private int mSelectedBackground;
    private int mOtherBackground;
    private boolean mTabTextBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the viewport so that tabs narrower than the strip are spread by their weights over
        // the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because a ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#1E88E5"));
        // The indicator is 2dp tall, for example 6 pixels at density 3.
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setSelectedTabTextBackground(int selectedRes, int otherRes) {
        mSelectedBackground = selectedRes;
        mOtherBackground = otherRes;
        updateTabs();
    }

    public void setTabTextBackground(boolean useBackground) {
        mTabTextBackground = useBackground;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mTabs.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Weight 1 with WRAP_CONTENT gives each tab its text width plus an equal share of the
            // leftover width.
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts from the pager's current page, so the indicator is in place before any scroll
        // event arrives.
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the left of the two visible pages and positionOffset
                // is how far the next one has come in.
                mCurrent = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                mOffset = 0;
                updateTabs();
                View tab = mTabs.getChildAt(position);
                if (tab != null) {
                    // Centres the tab: in a 1080-pixel strip, a 200-pixel tab whose left edge is
                    // at 900 gives a scroll to 900 - 440 = 460.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        // Reads the pager, not mCurrent, because mCurrent follows scroll positions and can be the
        // page left of the selected one mid-swipe.
        int selected = mPager == null ? -1 : mPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == selected ? SELECTED_COLOR : OTHER_COLOR);
            int bg = i == selected ? mSelectedBackground : mOtherBackground;
            if (mTabTextBackground && bg != 0) {
                tab.setBackgroundResource(bg);
            } else {
                tab.setBackground(null);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrent);
        // In background mode the tab backgrounds mark the selection, so no indicator is drawn; a
        // null tab covers an empty strip.
        if (mTabTextBackground || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mCurrent + 1);
        if (next != null && mOffset > 0) {
            // Linear interpolation: halfway (mOffset 0.5) from a tab spanning 0-200 to one
            // spanning 200-360, the indicator spans 100-280.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
