package com.valvavo.ucarselfdrive.manager;

/**
 * Asked to make sure a user is signed in (opens the login screen otherwise).
 */
public interface OnLoginCheckerLister {
    /**
     * Does nothing when a user is already signed in, otherwise opens the login screen.
     */
    void checkoutLogin();
}
