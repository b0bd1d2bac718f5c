package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * Told about the booking: the rent type chosen for a car, and a booking that succeeded.
 */
public interface OnBookCarPageDataNoticeListener {
    /**
     * type is the rent type chosen, and car is the car it applies to.
     */
    void onRentTypeChanged(int type, Car car);

    /**
     * Fires only after the booking has succeeded.
     */
    void onBookCarSucess();
}
