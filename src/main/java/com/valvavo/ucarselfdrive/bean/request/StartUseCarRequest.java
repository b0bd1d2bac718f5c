package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Starts using a car: the booked order (orderID), or a company car used without booking (carId).
 */
public class StartUseCarRequest extends BaseRequestParams {

    /**
     * Fill one of the two: orderID after booking, carId for a company car used without booking.
     */
    private String orderID;
    private String carId;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
