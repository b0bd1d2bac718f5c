package com.valvavo.ucarselfdrive.bean;

/**
 * Whether a phone number (or an Alipay account) is registered: exists "1" when it is; with the
 * registration agreement page (url, title) a new user has to agree to.
 */
public class CheckPhoneNumberRegiested {

    private String exists;
    private String url;
    private String title;
    private String phoneNumber;

    /**
     * There is no getter for this field; hasPhoneNumberRegiest() is the only read of it.
     */
    public void setExists(String exists) {
        this.exists = exists;
    }

    /**
     * Only the exact text "1" counts. Null, "0" or anything else reads as not registered.
     */
    public boolean hasPhoneNumberRegiest() {
        return "1".equals(exists);
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
