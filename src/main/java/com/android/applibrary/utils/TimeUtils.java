package com.android.applibrary.utils;

import java.util.Locale;

/**
 * Shows the order timers: a number of seconds as clock text.
 */
public class TimeUtils {

    /** Time used so far, as hours:minutes:seconds, e.g. 3725 -> "01:02:05"; hours go past 24. */
    public static String formatCountUpTime(long seconds) {
        // 90000 gives "25:00:00"; %02d pads to two digits only, so 100 hours prints three.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Time left, as minutes:seconds, e.g. 119 -> "01:59"; minutes go past 59. */
    public static String formatCountDownTime(long seconds) {
        // 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
