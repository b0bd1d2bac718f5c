package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * The nickname the user saved on the profile screen.
 */
public class UserNickNameRequest extends BaseRequestParams {

    /**
     * Stored as typed; nothing here trims it or checks its length.
     */
    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
