package com.android.applibrary.manager;

import android.util.Log;

/**
 * Records usage events by their ids (written to the log).
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";

    private static StatisticsManager instance;

    /**
     * Shared instance, created on the first call.
     */
    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void onEvent(String eventId) {
        // Only writes to the log, at info level, under the tag Statistics.
        Log.i(TAG, "event " + eventId);
    }
}
