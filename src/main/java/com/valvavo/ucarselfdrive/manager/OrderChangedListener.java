package com.valvavo.ucarselfdrive.manager;

/**
 * Told that the current order changed on the server; status is its new status.
 */
public interface OrderChangedListener {
    /**
     * status is the new status string of the order. It is "" when there is no current order.
     */
    void onOrderChanged(String status);
}
