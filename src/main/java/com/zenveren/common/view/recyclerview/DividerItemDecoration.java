package com.zenveren.common.view.recyclerview;

import android.content.Context;

/**
 * List divider in the theme's listDivider drawable; orientation 1 is vertical.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
