package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * Told that the free booking time of the order ran out.
 */
public interface OrderCountDownFinishedListener {
    /**
     * order is the order whose free booking time ran out.
     */
    void onOrderCountDownFinished(Order order);
}
