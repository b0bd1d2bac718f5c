package com.android.applibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags and values kept in the app's default SharedPreferences.
 */
public class PreferencesUtils {

    /** The flag, false when it was never put. */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, so getString then gives null again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** The value, null when it was never put. */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
