package com.valvavo.ucarselfdrive.manager;

/**
 * The main page's answer to signing in (the login screen's onLogin) and signing out (onLoginOut).
 * needUpdate (whether the caller asked for the user's data to be loaded again) is not read: the
 * main page loads the user at each sign-in.
 */
public abstract class LoginStateCallback implements OnLoginListener {

    public LoginStateCallback(boolean needUpdate) {
    }

    public abstract void onLoginSuccess();

    public abstract void onLogout();

    @Override
    public void onLogin() {
        onLoginSuccess();
    }

    public void onLoginOut() {
        onLogout();
    }
}
