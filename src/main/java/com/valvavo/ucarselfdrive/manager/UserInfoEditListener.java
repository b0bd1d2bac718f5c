package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the user changed their profile.
 */
public interface UserInfoEditListener {
    void onUserInfoEdited();
}
