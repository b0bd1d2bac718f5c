package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserInfo;

/**
 * The signed-in user as the server knows them now.
 */
public class UserInfoResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
