package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * Whether the invitation code is valid: data "1" when it is.
 */
public class CheckNvitationCodeResponse extends BaseResponse {

    /**
     * Compare it as a string. Any value other than "1" means the code is not valid.
     */
    private String data;

    public String getData() {
        return data;
    }
}
