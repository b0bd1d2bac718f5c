package com.valvavo.ucarselfdrive.manager;

/**
 * Told when a long-rent order has been submitted, so the screens that led to it close.
 */
public interface OnLongRentSubmitListener {
    /**
     * Each screen that led to the order closes itself here.
     */
    void onLongRentSubmit();
}
