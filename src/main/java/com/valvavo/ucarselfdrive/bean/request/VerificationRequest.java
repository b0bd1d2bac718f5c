package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for an SMS code to be sent to phone, with the token that allows it.
 */
public class VerificationRequest extends BaseRequestParams {

    /**
     * This token is what permits the SMS request; set it before sending.
     */
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
