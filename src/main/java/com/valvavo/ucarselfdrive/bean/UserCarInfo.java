package com.valvavo.ucarselfdrive.bean;

/**
 * The state of the order in use as the server reports it while the car is used: status, used
 * time (milliseconds, integer string), Bluetooth key, battery level, auto-charging mark ("1").
 */
public class UserCarInfo {

    private String orderStatus;
    private String usedTime;
    private String bpwd;
    private String powerPercent;
    private String aOrderAutoStartCharging;
    /** True while the order waits for the bank's pre-authorisation. */
    private boolean orderInPreAuthor;

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * The used time is milliseconds as text: "3600000" is one hour.
     */
    public String getUsedTime() {
        return usedTime;
    }

    public String getBpwd() {
        return bpwd;
    }

    public String getPowerPercent() {
        return powerPercent;
    }

    public String getAOrderAutoStartCharging() {
        return aOrderAutoStartCharging;
    }

    /**
     * Only the exact text "1" counts; null reads as false.
     */
    public boolean isAOrderAutoStartCharging() {
        return "1".equals(aOrderAutoStartCharging);
    }

    /**
     * This is false unless set.
     */
    public boolean isOrderInPreAuthor() {
        return orderInPreAuthor;
    }
}
