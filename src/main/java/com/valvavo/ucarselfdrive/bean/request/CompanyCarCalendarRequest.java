package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for the bookings of a company car.
 */
public class CompanyCarCalendarRequest extends BaseRequestParams {

    /**
     * The answer lists this car's bookings soonest first (CompanyCarCalendarResponse).
     */
    private String carId;

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
