package com.valvavo.ucarselfdrive.manager;

/**
 * Told when a bottom panel was slid open or closed by the user.
 */
public interface OnSlideDrawListener {
    /**
     * Called only when the user slid the panel open.
     */
    void onDrawerOpened();

    /**
     * Called only when the user slid the panel closed.
     */
    void onDrawerClosed();
}
