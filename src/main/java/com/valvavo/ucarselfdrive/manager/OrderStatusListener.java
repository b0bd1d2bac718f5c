package com.valvavo.ucarselfdrive.manager;

/**
 * Told that the car of the current order has been returned.
 */
public interface OrderStatusListener {
    void onReturnCarSucess();
}
