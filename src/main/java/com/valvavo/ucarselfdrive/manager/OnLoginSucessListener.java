package com.valvavo.ucarselfdrive.manager;

/**
 * Told once the user has signed in, to go on with what needed the sign-in.
 */
public interface OnLoginSucessListener {
    /**
     * Continues the action that needed the sign-in before it could run.
     */
    void onLoginSucess();
}
