package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Asks what using a car costs, by the number of the car's on-board device.
 */
public class ExpenseTotalRequest extends BaseRequestParams {

    /**
     * The number of the car's on-board device, not the car's id or plate.
     */
    private String devNum;

    public void setDevNum(String devNum) {
        this.devNum = devNum;
    }
}
