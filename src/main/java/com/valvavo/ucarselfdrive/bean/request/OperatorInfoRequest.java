package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for the operator that runs the cars at a place (decimal degrees; 0, 0: the default city).
 */
public class OperatorInfoRequest extends BaseRequestParams {

    /**
     * Doubles default to 0, so a request sent without a position asks for the default city.
     */
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
