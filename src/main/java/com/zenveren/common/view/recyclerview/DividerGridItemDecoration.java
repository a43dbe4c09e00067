/*
 * Reserves a strip as thick as the divider on the right and bottom of every child in
 * getItemOffsets, then paints the divider drawable into those strips in onDraw, before the
 * children themselves are drawn. Both methods take the thickness from the drawable's intrinsic
 * height, with a floor of one pixel, and both do nothing when the theme supplies no drawable.
 */
package com.zenveren.common.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider: a line in the theme's listDivider drawable right of and below every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once from the theme and shared by every cell; null when the theme defines no
     * listDivider.
     */
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) return;
        // A drawable without an intrinsic height reports -1, so one pixel is used as the floor.
        int size = Math.max(1, mDivider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The horizontal line runs past the right edge by the thickness to fill the corner
            // where it meets the vertical line. A cell from x 0 to 100 and y 0 to 50 with no
            // margins and thickness 2 gets a bottom line at (0, 50, 102, 52) and a right line at
            // (100, 0, 102, 50).
            int right = child.getRight() + lp.rightMargin + size;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            mDivider.setBounds(left, bottom, right, bottom + size);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight() + lp.rightMargin, top, child.getRight() + lp.rightMargin + size, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
        // Space goes only on the right and bottom, so the top and left outer edges of the grid get
        // no line.
        outRect.set(0, 0, size, size);
    }
}
