package com.valvavo.ucarselfdrive.bean;

/**
 * A submitted long-rent order: its id and the seconds left to pay it; or, when a deposit is owed,
 * the deposit order to pay first.
 */
public class LongRentSubmitBean {

    private String lastTime;
    private String orderId;
    private String depositOrderId;

    /**
     * The seconds left to pay are text; parse them before starting any countdown.
     */
    public String getLastTime() {
        return lastTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDepositOrderId() {
        return depositOrderId;
    }
}
