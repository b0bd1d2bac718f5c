package com.android.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * General helpers: input checks, soft keyboard, repeated clicks.
 */
public class CommonUtils {

    /** Clicks closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True for null and for text of whitespace only. */
    public static boolean isBlank(String text) {
        // trim drops every character up to U+0020, so tabs and line breaks also count as blank.
        return text == null || text.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string, so "+86" prefixes or spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only lends its window token; any view in the window does.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when the previous click came less than FAST_CLICK_INTERVAL ago. */
    public static boolean isFastClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // One static time serves all callers, and every call records it, so a rejected click also
        // restarts the 500 ms window. elapsedRealtime does not jump when the wall clock is
        // changed.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Whether the GPS location provider is switched on in the system settings. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location is not.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
