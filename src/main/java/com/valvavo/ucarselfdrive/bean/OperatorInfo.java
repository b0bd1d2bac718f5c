/*
 * Holds one operator's configuration: the sign-in options, tabs, charging, redeem and rental
 * features the app should show, plus the operator's id and service phone. Every private field here
 * has a getter and no setter, so its value comes from whatever builds the object. An instance that
 * was never filled reports false for every flag and null for operatorId and severPhone. Java
 * serialization can write it and read it back.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class OperatorInfo implements Serializable {

    /**
     * Each getter returns its own flag alone. Nothing here ties the provider flags to
     * thirdLoginOpen, so one of them can be true while thirdLoginOpen is false.
     */
    private boolean thirdLoginOpen;
    private boolean showAliLogin;
    private boolean showJDLogin;
    private boolean showUnionLogin;

    public boolean isThirdLoginOpen() {
        return thirdLoginOpen;
    }

    public boolean isShowAliLogin() {
        return showAliLogin;
    }

    public boolean isShowJDLogin() {
        return showJDLogin;
    }

    public boolean isShowUnionLogin() {
        return showUnionLogin;
    }

    private boolean showChargeTab;

    public boolean isShowChargeTab() {
        return showChargeTab;
    }

    private String operatorId;
    /** The operator's service phone; public, the main screen reads it directly. */
    public String severPhone;
    private boolean showChargePile;
    private boolean showSweepCharge;
    private boolean showRedeem;

    public String getOperatorId() {
        return operatorId;
    }

    public boolean isShowChargePile() {
        return showChargePile;
    }

    public boolean isShowSweepCharge() {
        return showSweepCharge;
    }

    public boolean isShowRedeem() {
        return showRedeem;
    }

    /** The operator's feature switches: the main screen's tabs (UserDataHelper.getFunctionConfig()). */
    private boolean timeOpen;
    private boolean preBookTableOpen;
    private boolean longRentOpen;
    private boolean testDriveOpen;
    private boolean rentForSail;
    private boolean showComponyTab;

    public boolean isTimeOpen() {
        return timeOpen;
    }

    public boolean isPreBookTableOpen() {
        return preBookTableOpen;
    }

    public boolean isLongRentOpen() {
        return longRentOpen;
    }

    public boolean isTestDriveOpen() {
        return testDriveOpen;
    }

    public boolean isRentForSail() {
        return rentForSail;
    }

    public boolean isShowComponyTab() {
        return showComponyTab;
    }
}
