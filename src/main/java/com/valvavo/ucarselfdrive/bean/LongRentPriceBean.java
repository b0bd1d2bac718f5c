package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

/**
 * A long-rent order priced again after the plan, coupon or premium service changed.
 * countMoney is the coupon's deduction, empty when no coupon applies.
 */
public class LongRentPriceBean {

    private ArrayList<Coupon> couponList;
    private String allFee;
    private String countMoney;
    private String firstPay;
    private String finalPay;
    private ArrayList<PayWayBean> payWayList;

    public ArrayList<Coupon> getCouponList() {
        return couponList;
    }

    public String getAllFee() {
        return allFee;
    }

    /**
     * Check for empty before parsing: an empty value means no coupon, and parsing it as a number
     * throws.
     */
    public String getCountMoney() {
        return countMoney;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public String getFinalPay() {
        return finalPay;
    }

    public ArrayList<PayWayBean> getPayWayList() {
        return payWayList;
    }
}
