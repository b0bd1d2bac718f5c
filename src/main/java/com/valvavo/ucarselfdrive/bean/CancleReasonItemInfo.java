package com.valvavo.ucarselfdrive.bean;

/**
 * A reason the user can give for cancelling an order.
 */
public class CancleReasonItemInfo {

    /**
     * Only the name is kept; no id goes with it.
     */
    private String name;

    public String getName() {
        return name;
    }
}
