package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * What Alipay hands back to the app after the user agreed there (app_id, auth_code, state, scope),
 * and the access token the backend gives for it. Sent as is to the backend's Alipay steps.
 */
public class AliPayZhimaInfo extends BaseRequestParams {

    private String appId;
    private String authCode;
    private String state;
    private String scope;
    /**
     * Not set by the constructor. It stays null until the backend's token is given with
     * setAccessToken.
     */
    private String accessToken;

    /**
     * The four values are taken as Alipay handed them back, unchanged.
     */
    public AliPayZhimaInfo(String appId, String authCode, String state, String scope) {
        this.appId = appId;
        this.authCode = authCode;
        this.state = state;
        this.scope = scope;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
