/*
 * Checks, under Robolectric so Android's span classes work, how TimeUtils turns seconds into clock
 * text and how StringUtils.buildSpannable colours one stretch of a string.
 */
package com.android.applibrary.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void countUpShowsHoursMinutesSeconds() {
        assertEquals("00:00:00", TimeUtils.formatCountUpTime(0));
        assertEquals("00:01:05", TimeUtils.formatCountUpTime(65));
        // 3725 s is 3600 s for one hour, then 125 s, which is 2 minutes and 5 seconds.
        assertEquals("01:02:05", TimeUtils.formatCountUpTime(3725));
        // hours are not cut at a day
        assertEquals("25:00:00", TimeUtils.formatCountUpTime(25 * 3600));
    }

    @Test
    public void countDownShowsMinutesSeconds() {
        assertEquals("00:00", TimeUtils.formatCountDownTime(0));
        // 119 s is one minute and 59 seconds.
        assertEquals("01:59", TimeUtils.formatCountDownTime(119));
        // a booking held longer than an hour counts in minutes only
        assertEquals("75:00", TimeUtils.formatCountDownTime(4500));
    }

    @Test
    public void spannableColoursOnlyTheStylesStretch() {
        SpannableString text = (SpannableString) StringUtils.buildSpannable("0123456789",
                new SpanStyle[]{new SpanStyle(2, 5, 0xFFE0B368)});
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFE0B368, spans[0].getForegroundColor());
        // The span runs from index 2 inclusive to 5 exclusive, so it covers the characters 2, 3
        // and 4.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
    }
}
