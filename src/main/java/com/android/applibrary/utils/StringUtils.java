package com.android.applibrary.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text with each style's stretch in its colour. */
    public static CharSequence buildSpannable(String text, SpanStyle[] styles) {
        SpannableString spannable = new SpannableString(text);
        for (SpanStyle style : styles) {
            // setSpan throws when a stretch runs past the text or ends before it starts; styles
            // must not be null.
            spannable.setSpan(new ForegroundColorSpan(style.color), style.start, style.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
