/*
 * Holds the city and start time used to fetch long-rent month discounts; both fields are private
 * and write-only through setters, with no defaults.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 
 * @ClassName: RentMonthsDiscountRequest
 * @Description: 获取长租折扣数据
 * 
 */
public class RentMonthsDiscountRequest extends BaseRequestParams {

    private String cityOperatorId;
    private String beginTime;

    public RentMonthsDiscountRequest() {
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

}
