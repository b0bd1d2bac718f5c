package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Controls the car of an order in use: operatorType "2" opens the doors, "3" locks them, "0"
 * flashes the lights and sounds the horn.
 */
public class CarControlRequest extends BaseRequestParams {

    private String orderID;
    /**
     * This is a string, not a number. Only "2", "3" and "0" are described above.
     */
    private String operatorType;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
}
