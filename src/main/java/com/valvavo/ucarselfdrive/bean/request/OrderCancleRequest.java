package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Cancels a booked order, with the car's device; sent with the token check (verifyTokenUrl).
 */
public class OrderCancleRequest extends BaseRequestParams {

    private String orderID;
    /**
     * The device of the car booked in orderID. Both values are stored as given, unchecked.
     */
    private String devID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }
}
