/*
 * Converts between dp and pixels using the screen density.
 */
package com.zenveren.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest; 10.3dp at density 2.0 is 20.6 + 0.5 =
        // 21.1, giving 21px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // 15px at density 2.0 is 7.5 + 0.5 = 8.0, giving 8dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
