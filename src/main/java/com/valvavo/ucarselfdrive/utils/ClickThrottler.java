package com.valvavo.ucarselfdrive.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Tells repeated clicks on a view apart: a click is allowed unless the same view was clicked
 * less than the given time before.
 */
public class ClickThrottler {

    /**
     * Made on first use. Steps.freshApp clears this field so that a fresh app starts with no
     * clicks remembered.
     */
    private static ClickThrottler instance;

    public static synchronized ClickThrottler getInstance() {
        if (instance == null) {
            instance = new ClickThrottler();
        }
        return instance;
    }

    /** The time of the last click on each view id. */
    private final SparseArray<Long> lastClickTimes = new SparseArray<Long>();

    /**
     * The first click on a view id is always allowed. elapsedRealtime does not move when the wall
     * clock is changed.
     */
    public boolean isClickAllowed(int viewId, int ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(viewId);
        // The time is stored even for a refused click, so taps kept closer than ms apart stay
        // refused.
        lastClickTimes.put(viewId, now);
        return last == null || now - last >= ms;
    }
}
