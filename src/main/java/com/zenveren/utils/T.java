/*
 * Shows a short toast of the text through ToastUtils.show.
 */
package com.zenveren.utils;

import android.content.Context;

public class T {
    public static void showShort(Context context, CharSequence text) {
        ToastUtils.show(context, text == null ? null : text.toString());
    }
}
