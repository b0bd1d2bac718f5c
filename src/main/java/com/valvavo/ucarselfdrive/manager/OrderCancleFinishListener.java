package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the current order was cancelled elsewhere, so screens working on it close.
 */
public interface OrderCancleFinishListener {

    /**
     * The order is already cancelled, so screens working on it should close.
     */
    void onOrderCancleFinished();
}
