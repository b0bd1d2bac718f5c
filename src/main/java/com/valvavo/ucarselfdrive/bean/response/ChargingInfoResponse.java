package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;

/**
 * The charge of the user's open order after the request (chargerStatus "1" charging, "2" the
 * pile is confirming the stop, "0" no charge).
 */
public class ChargingInfoResponse extends BaseResponse {

    /**
     * Read chargerStatus from here. "2" is a passing state between charging and stopped.
     */
    private ChargingInfo data;

    public ChargingInfo getData() {
        return data;
    }
}
