package com.android.applibrary.utils;

import android.app.Activity;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    /** True when the activity is finishing or already destroyed, so its views must not be touched. */
    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
