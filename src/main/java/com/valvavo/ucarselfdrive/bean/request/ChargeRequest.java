package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Starts, stops or asks about the charge of the user's open order (orderID) at a charging pile
 * (terminalCode: the code on the pile).
 */
public class ChargeRequest extends BaseRequestParams {

    private String terminalCode;
    private String orderID;

    /**
     * Both values are stored as given, with no check on format or emptiness.
     */
    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
