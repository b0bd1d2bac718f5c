package com.android.applibrary.bean;

/**
 * Fields sent with every request to the backend.
 */
public class BaseRequestParams {

    /** Public as well: the login screen sets it directly (VerificationRequest.phone). */
    public String phone;
    /**
     * Private, but Gson still writes it into the JSON body as "userId".
     */
    private String userId;
    /**
     * Also sent in the body. sendVerifiedRequest posts to this address before the real one.
     */
    private String verifyTokenUrl;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVerifyTokenUrl() {
        return verifyTokenUrl;
    }

    public void setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
    }
}
