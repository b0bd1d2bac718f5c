package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * Told how starting a company car ended.
 */
public interface OnBOrderUseCarListener {
    /**
     * order is the company order as the server returned it after the start.
     */
    void onUseCarSucess(Order order);

    /**
     * message is the failure text to show the user.
     */
    void onUseCarFailed(String message);
}
