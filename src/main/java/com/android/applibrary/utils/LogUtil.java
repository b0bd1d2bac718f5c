/*
 * Forwards debug messages unchanged to Android's Log.d.
 */
package com.android.applibrary.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
