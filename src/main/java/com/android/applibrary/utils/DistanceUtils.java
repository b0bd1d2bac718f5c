package com.android.applibrary.utils;

import java.util.Locale;

/**
 * Shows a distance in metres as a number and its unit: metres below 1 km, else km to one decimal.
 */
public class DistanceUtils {

    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return String.valueOf(meters);
        }
        return String.format(Locale.US, "%.1f", meters / 1000f);
    }

    public static String getDistanceUnit(int meters) {
        return meters < 1000 ? "m" : "km";
    }
}
