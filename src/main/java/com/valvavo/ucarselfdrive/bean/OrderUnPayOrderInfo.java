package com.valvavo.ucarselfdrive.bean;

/**
 * Whether the user has an order still to pay.
 */
public class OrderUnPayOrderInfo {

    private boolean notPayOrder;
    /** The order to pay ("" when none). */
    private String orderId;

    public boolean hasNotPayOrder() {
        return notPayOrder;
    }

    /**
     * Check hasNotPayOrder() first; when there is no order to pay, this is empty.
     */
    public String getOrderId() {
        return orderId;
    }
}
