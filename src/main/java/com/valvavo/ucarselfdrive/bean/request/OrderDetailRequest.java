package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for one order of the user with its fee lines.
 */
public class OrderDetailRequest extends BaseRequestParams {

    /**
     * Spelled orderId here, unlike orderID in most other requests.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
