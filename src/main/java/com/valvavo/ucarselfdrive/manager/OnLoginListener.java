package com.valvavo.ucarselfdrive.manager;

/**
 * Told when a user has signed in on the login screen.
 */
public interface OnLoginListener {
    /**
     * Fired by the login screen itself. OnLoginSucessListener goes on with the waiting action.
     */
    void onLogin();
}
