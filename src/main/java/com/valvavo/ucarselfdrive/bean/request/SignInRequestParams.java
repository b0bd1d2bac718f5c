package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Sign-in (and first-time registration): by phone with the SMS code and an optional invitation
 * code, or by an Alipay access token; with where the user is and the push token of the device.
 */
public class SignInRequestParams extends BaseRequestParams {

    /**
     * code goes with phone sign-in and accessToken with Alipay sign-in. inviteCode may be left
     * unset.
     */
    private String code;
    private String inviteCode;
    private String accessToken;
    /**
     * Position as strings here, not doubles as in ReturnCarRequest.
     */
    private String latitude;
    private String longitude;
    private String deviceToken;

    public void setCode(String code) {
        this.code = code;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
