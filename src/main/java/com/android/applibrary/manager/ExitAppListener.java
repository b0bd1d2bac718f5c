package com.android.applibrary.manager;

/**
 * Told when the user asks to leave the app.
 */
public interface ExitAppListener {
    /**
     * The implementer does the leaving; this only reports the request.
     */
    void exitApp();
}
