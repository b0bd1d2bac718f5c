package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Names one order of the user by its id ("" asks for the user's open order).
 */
public class OrderIdRequest extends BaseRequestParams {

    /**
     * To ask for the open order, pass "" rather than leaving this unset.
     */
    private String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
