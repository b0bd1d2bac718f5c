package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * Told the car the user picked, so its estimated fee is shown.
 */
public interface OnNoticeCarParkingFee {
    /**
     * car is the picked car, and its estimated fee is shown.
     */
    void onNotice(Car car);
}
