package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks whether a car of the model is still free for a start and a number of months.
 */
public class LongRentHasStoreCarRequest extends BaseRequestParams {

    /**
     * Same values as LongCarTypeDetailParams. The answer's hasStore tells whether a car of
     * carTypeId is free from beginTime for months.
     */
    private String beginTime;
    private String cityOperatorId;
    private String months;
    private String carTypeId;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }
}
