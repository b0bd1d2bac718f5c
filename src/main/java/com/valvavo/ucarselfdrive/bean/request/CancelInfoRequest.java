package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks what cancelling an order means for the user (what it costs), by order and car.
 */
public class CancelInfoRequest extends BaseRequestParams {

    /**
     * Spelled orderID here, but orderId in CancleReasonRequest. Keep each name as it stands.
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
