package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Returns the car of an order (or asks to return it by Bluetooth), from where the phone is.
 */
public class ReturnCarRequest extends BaseRequestParams {

    private String orderID;
    /**
     * Decimal degrees as doubles, unlike the strings in SignInRequestParams. If never set, both
     * stay 0.
     */
    private double latitude;
    private double longitude;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
