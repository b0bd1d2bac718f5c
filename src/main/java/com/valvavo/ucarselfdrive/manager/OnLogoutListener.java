package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the user has signed out.
 */
public interface OnLogoutListener {
    /**
     * Screens that hold data for the user react here once they are signed out.
     */
    void onLogout();
}
