/*
 * Builds one ImageView per picture, capped at nine, loads each url with Glide and lays them out as
 * equal square cells. setAdapter rebuilds the children and picks the column count; onMeasure sizes
 * the cells from the available width and counts rows; onLayout places children row by row from
 * their measured size. The cell size always comes from a three-way split of the width, so a
 * two-column grid of four does not span the full width.
 */
package com.zenveren.common.view.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Up to nine thumbnails: one picture is shown large, four in two columns, others in three. It
 * hides itself when the adapter has no pictures; a tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {

    /**
     * Pictures past the ninth get no view.
     */
    private static final int MAX_COUNT = 9;

    /**
     * A 4 dp gap converted to pixels.
     */
    private final int mSpacing;
    private NineGridViewAdapter mAdapter;
    private int mColumns = 3;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        // Old thumbnails go first, so a null or empty list leaves nothing behind before the view
        // hides.
        removeAllViews();
        final List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(infos.size(), MAX_COUNT);
        // Four pictures form a two-by-two block instead of three and one.
        mColumns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mAdapter at tap time and passes the list captured when this view was
                    // built, along with the cell's position.
                    mAdapter.onImageItemClick(getContext(), NineGridView.this, index, infos);
                }
            });
            addView(imageView);
            Glide.with(imageView).load(infos.get(i).getUrl()).into(imageView);
        }
    }

    private int cellSize(int width) {
        // Example: width 300 and spacing 12 give (300 - 24) / 3 = 92.
        return (width - mSpacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0 && width > 0) {
            // A single picture covers two cells and the gap between them: 92 * 2 + 12 = 196.
            int cell = count == 1 ? cellSize(width) * 2 + mSpacing : cellSize(width);
            // Ceiling division: seven pictures in three columns give (7 + 2) / 3 = 3 rows.
            int rows = (count + mColumns - 1) / mColumns;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Three rows of 92 with two gaps of 12 give 300.
            height = rows * cell + (rows - 1) * mSpacing;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            // Column is i % mColumns and row i / mColumns; with three columns child 4 lands at
            // column 1, row 1.
            int left = getPaddingLeft() + (i % mColumns) * (size + mSpacing);
            int top = getPaddingTop() + (i / mColumns) * (size + mSpacing);
            child.layout(left, top, left + size, top + size);
        }
    }
}
