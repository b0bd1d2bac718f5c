package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks for a long-rent car model in detail, priced for a start and a number of months.
 */
public class LongCarTypeDetailParams extends BaseRequestParams {

    /**
     * Same four fields as LongRentHasStoreCarRequest, so both requests can be filled from one
     * LongRentTempParams.
     */
    private String beginTime;
    private String carTypeId;
    private String months;
    private String cityOperatorId;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
