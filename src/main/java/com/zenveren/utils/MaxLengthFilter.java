/*
 * An input filter that trims inserted text to fit the length limit and shows a toast whenever it
 * cuts.
 */
package com.zenveren.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the text to max characters and shows tip when input is cut.
 */
public class MaxLengthFilter implements InputFilter {
    private final int max;
    private final Context context;
    private final String tip;

    public MaxLengthFilter(int max, Context context, String tip) {
        this.max = max;
        this.context = context;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced range is removed: with max 10, a dest of 8 chars and 2 of
        // them being replaced, keep is 10-(8-2)=4.
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) return null;
        ToastUtils.show(context, tip);
        if (keep <= 0) return "";
        keep += start;
        // A cut that would split a surrogate pair drops the high half too, and returns "" when
        // that leaves nothing.
        if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) return "";
        return source.subSequence(start, keep);
    }
}
