package com.android.applibrary.manager;

/**
 * Told when the page the main screen opened with request code 1001 has closed. No library page
 * in this build waits on that result, so there is no one to pass it on to.
 */
public class ActivityResultManager {

    private static ActivityResultManager instance;

    public static synchronized ActivityResultManager getInstance() {
        if (instance == null) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    /**
     * Empty: calling it has no effect and needs no setup.
     */
    public void onResultReturned() {
    }
}
