package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * The signed-in user: contact, balance, sign-in kind, renting requirements, customer kind, profile
 * and licence check. The class is Serializable, so every nested type has to be too.
 */
public class UserInfo implements Serializable {

    private String phone;
    private String userId;

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    /** The user's balance in yuan, e.g. "120.50". */
    private String balance;

    public String getBalance() {
        return balance;
    }

    /**
     * The balance is yuan as text, e.g. "120.50". Use BigDecimal rather than double for sums so no
     * rounding creeps in.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /** 0: signed in by phone; 2: by a third party (Alipay). Set by the login screen. */
    private int loginType;
    /** True when this sign-in registered the user. Set by the login screen. */
    private boolean newRegistUser;
    private RentalCertificationStatusMap rentalCertificationStatusMap;

    public int getLoginType() {
        return loginType;
    }

    /**
     * The field note names 0 and 2; any other int is stored as given.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * newRegistUser has no getter, so this class only writes it.
     */
    public void setNewRegistUser(boolean newRegistUser) {
        this.newRegistUser = newRegistUser;
    }

    /**
     * This is null when no status map was set; check it before calling its has...() methods.
     */
    public RentalCertificationStatusMap getRentalCertificationStatusMap() {
        return rentalCertificationStatusMap;
    }

    /** What the user has done of what renting needs: real-name check, driving licence, deposit. */
    public static class RentalCertificationStatusMap implements Serializable {

        /**
         * All three are false until set, so an unset map reads as nothing done yet.
         */
        private boolean doRealAuth;
        private boolean uploadCert;
        private boolean chargeDesposit;

        public boolean hasDoRealAuth() {
            return doRealAuth;
        }

        public boolean hasUploadCert() {
            return uploadCert;
        }

        public boolean hasChargeDesposit() {
            return chargeDesposit;
        }
    }

    /** Customer kinds the car lists are chosen by: company (B), company-and-private (CB), BTAB. */
    private boolean bCustomer;
    private boolean cbCustomer;
    private boolean btabCustomer;

    /**
     * Every customer flag defaults to false. Nothing here stops more than one from being true.
     */
    public boolean isBCustomer() {
        return bCustomer;
    }

    public boolean isCBCustomer() {
        return cbCustomer;
    }

    public boolean isBTABCustomer() {
        return btabCustomer;
    }

    private String headImg;
    private String nickName;
    private String realName;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    /** Where the driving licence check stands; the server sets the one that applies. */
    private boolean certNotUpload;
    private boolean certAuthInJustmenting;
    private boolean certAuthFaild;
    private boolean certAuthAutoPassed;
    private boolean certAuthPassed;
    /** Passed, but the back side of the driving licence is still to be uploaded. */
    private boolean supplementDriverCardBackSide;

    /**
     * Nothing here keeps the licence flags exclusive; if none is set, every isCert...() returns
     * false.
     */
    public boolean isCertNotUpload() {
        return certNotUpload;
    }

    public boolean isCertAuthInJustmenting() {
        return certAuthInJustmenting;
    }

    public boolean isCertAuthFaild() {
        return certAuthFaild;
    }

    public boolean isCertAuthAutoPassed() {
        return certAuthAutoPassed;
    }

    public boolean isCertAuthPassed() {
        return certAuthPassed;
    }

    public boolean shouldSupplementDriverCardBackSide() {
        return supplementDriverCardBackSide;
    }

    /** True when the parking markers show the number of free spaces to this user. */
    private boolean showPartSetNubmer;

    /**
     * This defaults to false, so free-space numbers stay hidden unless it is set.
     */
    public boolean showPartSetNubmer() {
        return showPartSetNubmer;
    }
}
