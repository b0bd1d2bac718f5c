package com.valvavo.ucarselfdrive.manager;

/**
 * Told how returning a company order ended.
 */
public interface OnBOrderListener {
    /**
     * orderId names the company order that was returned.
     */
    void onBOrderReturnSucesss(String orderId);

    /**
     * Carries no message, unlike the failure of starting a company car.
     */
    void onBOrderReturnFailed();
}
