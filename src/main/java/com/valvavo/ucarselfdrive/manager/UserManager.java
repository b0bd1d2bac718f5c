/*
 * Holds the signed-in user for the whole process in one lazily created instance. saveUserInfo
 * stores the user, isLogin tests it for null, and fillUser copies its phone and user id into a
 * request's parameters.
 */
package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.valvavo.ucarselfdrive.bean.UserInfo;

public class UserManager {

    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        // Signed in means only that a UserInfo was saved; saving null signs the user out again.
        return userInfo != null;
    }

    /** Puts the signed-in user (phone, userId) into the request; false when nobody is signed in. */
    public static boolean fillUser(BaseRequestParams params) {
        UserInfo userInfo = getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        }
        params.setPhone(userInfo.getPhone());
        params.setUserId(userInfo.getUserId());
        return true;
    }
}
