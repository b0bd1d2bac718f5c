package com.valvavo.ucarselfdrive.manager;

/**
 * Asked to load the promotions again (the user has signed in).
 */
public interface ActivitysUpdateListener {
    /**
     * Called after sign-in. TimeFragment answers by requesting the promotions again.
     */
    void updateActivitys();
}
