package com.valvavo.ucarselfdrive.bean;

/**
 * A payment plan of a long-rent order (e.g. all at once, monthly) with what it costs and saves.
 */
public class PayWayBean {

    private String payWayId;
    private String payWayTitle;
    private String payTimes;
    private String paySaved;

    /**
     * All four values are text as received; parse payTimes and paySaved before arithmetic.
     */
    public String getPayWayId() {
        return payWayId;
    }

    public String getPayWayTitle() {
        return payWayTitle;
    }

    public String getPayTimes() {
        return payTimes;
    }

    public String getPaySaved() {
        return paySaved;
    }
}
