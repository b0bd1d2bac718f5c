/*
 * Holds the confirmation screen's data as strings ready for display, with no setters or
 * constructor, so nothing in the class changes a field once it is filled. Amounts such as
 * carRentFee, firstPay and finalPay are shown text, not numbers to calculate with.
 */
package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The summary of a long-rent order before it is submitted: the car, each fee, the discounts, the
 * coupons, the payment plans, the agreement, and the fee breakdown (ob: keys "NN|title", values
 * the amounts).
 */
public class LongRentOrderSureBean {

    private String sendToHomeStr;
    private String sendToHomeServiceStr;
    private String pickToHomeStr;
    private String pickToHomeServiceStr;
    private boolean forceSelect;
    /**
     * Shown as received, like the other odd-named fields here.
     */
    private String ldyh;
    private String toHomeDiscount;
    private String pickToHomeDiscount;
    /**
     * The car block shown at the top of the summary.
     */
    private LongCar ct;
    private String url;
    private String title;
    private String carRentFee;
    private String baseFee;
    private String moreFee;
    private String baseInfoStr;
    private String moreInfoStr;
    /**
     * May include an entry with the id "-100" that stands for no coupon.
     */
    private ArrayList<Coupon> couponList;
    /**
     * finalPay, allFee and firstPay are separate texts from the server; nothing here works one out
     * from the others.
     */
    private String finalPay;
    private String allFee;
    private String rentInfo;
    private String firstPay;
    /**
     * The Map type guarantees no order, so a caller that wants the breakdown in a set order has to
     * sort the keys, for example by their NN prefix.
     */
    private Map<String, String> ob;
    /**
     * The payment plans the user picks from; PayWayBean holds each plan.
     */
    private ArrayList<PayWayBean> payWayList;

    public String getSendToHomeStr() {
        return sendToHomeStr;
    }

    public String getSendToHomeServiceStr() {
        return sendToHomeServiceStr;
    }

    public String getPickToHomeStr() {
        return pickToHomeStr;
    }

    public String getPickToHomeServiceStr() {
        return pickToHomeServiceStr;
    }

    /** True when the premium service comes with the order and cannot be turned off. */
    public boolean isForceSelect() {
        return forceSelect;
    }

    public String getLdyh() {
        return ldyh;
    }

    public String getToHomeDiscount() {
        return toHomeDiscount;
    }

    public String getPickToHomeDiscount() {
        return pickToHomeDiscount;
    }

    public LongCar getCt() {
        return ct;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCarRentFee() {
        return carRentFee;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public String getMoreFee() {
        return moreFee;
    }

    public String getBaseInfoStr() {
        return baseInfoStr;
    }

    public String getMoreInfoStr() {
        return moreInfoStr;
    }

    public ArrayList<Coupon> getCouponList() {
        return couponList;
    }

    public String getFinalPay() {
        return finalPay;
    }

    public String getAllFee() {
        return allFee;
    }

    public String getRentInfo() {
        return rentInfo;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public Map<String, String> getOb() {
        return ob;
    }

    public ArrayList<PayWayBean> getPayWayList() {
        return payWayList;
    }
}
