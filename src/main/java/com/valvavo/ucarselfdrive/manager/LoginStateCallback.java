package com.valvavo.ucarselfdrive.manager;

/**
 * The main page's answer to signing in (the login screen's onLogin) and signing out (onLoginOut).
 * needUpdate: whether the caller asked for the user's data to be loaded again.
 */
public abstract class LoginStateCallback implements OnLoginListener {

    protected final boolean needUpdate;

    public LoginStateCallback(boolean needUpdate) {
        this.needUpdate = needUpdate;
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
