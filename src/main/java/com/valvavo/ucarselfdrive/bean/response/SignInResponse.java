package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserInfo;

/**
 * The user who signed in (created on the first sign-in).
 */
public class SignInResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
