package com.android.applibrary.utils;

/**
 * A coloured stretch of a text, characters start (inclusive) to end (exclusive); see
 * StringUtils.buildSpannable.
 */
public class SpanStyle {

    /**
     * Package-private, read by StringUtils; start must not exceed end, and end must not exceed the
     * text length.
     */
    final int start;
    final int end;
    final int color;

    public SpanStyle(int start, int end, int color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
