/*
 * Extends SpannableStringBuilder so a text can take colour and tap spans in a chain, with each
 * method returning the same object. The part-based methods find matches with indexOf on a snapshot
 * of the current text, while partNumColor scans character by character for digit runs. Spans are
 * exclusive at both ends, so text inserted right beside a span stays unstyled.
 */
package com.zenveren.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Text with coloured or clickable parts, chained: new SpannableHelper(text).partTextViewColor(..).
 * Clickable parts need LinkMovementMethod on the TextView.
 */
public class SpannableHelper extends SpannableStringBuilder {
    public SpannableHelper(CharSequence text) {
        // A null text becomes empty, so the methods below see a zero-length string and add no
        // spans.
        super(text == null ? "" : text);
    }

    /** Colours every occurrence of part. */
    public SpannableHelper partTextViewColor(String part, int color) {
        if (part == null || part.isEmpty()) return this;
        String text = toString();
        // The search resumes after the end of each match, so overlapping matches are skipped: part
        // "aa" in "aaaa" spans 0-2 and 2-4, never 1-3.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Makes every occurrence of part call the listener when tapped. */
    public SpannableHelper partTextViewClick(String part, final View.OnClickListener listener) {
        if (part == null || part.isEmpty()) return this;
        String text = toString();
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Colours every run of digits (with a decimal point inside). */
    public SpannableHelper partNumColor(int color) {
        String text = toString();
        int i = 0;
        while (i < text.length()) {
            if (!Character.isDigit(text.charAt(i))) {
                i++;
                continue;
            }
            int end = i;
            // A dot joins the run only when a digit follows it: in "v12.5." the span covers
            // "12.5", and the final dot is left out.
            while (end < text.length() && (Character.isDigit(text.charAt(end))
                    || (text.charAt(end) == '.' && end + 1 < text.length() && Character.isDigit(text.charAt(end + 1))))) {
                end++;
            }
            setSpan(new ForegroundColorSpan(color), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = end;
        }
        return this;
    }
}
