package com.android.applibrary.utils;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;

import java.util.Locale;

/**
 * Distances in whole metres between map points, and their display: metres below 1 km, else km to
 * one decimal.
 */
public class DistanceUtils {

    public static String formatDistance(int meters) {
        if (meters < 1000) {
            // 999 gives "999", 2345 gives "2.3"; getDistanceUnit must keep the same 1000
            // threshold.
            return String.valueOf(meters);
        }
        // Locale.US keeps a dot as decimal separator on any device locale.
        return String.format(Locale.US, "%.1f", meters / 1000f);
    }

    public static String getDistanceUnit(int meters) {
        return meters < 1000 ? "m" : "km";
    }

    public static int distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        // Only results[0], the distance in metres, is filled, as the array holds one value.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return Math.round(results[0]);
    }

    /** From the user's last known position to the point. */
    public static int distanceFromCurrent(LatLng to) {
        // Needs a last location to be known; its fields are read without a check.
        LastLocation current = LocationAndMapManager.getInstance().getLastLocation();
        return distanceBetween(new LatLng(current.getLastLat(), current.getLastLon()), to);
    }
}
