package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

/**
 * Told that a car was booked.
 */
public interface CarBookedListener {
    /**
     * Receives the order whose car booking has just succeeded.
     */
    void onCarBookedSucess(Order order);
}
