/*
 * getData returns the ChargeDespositInfo held in data as it stands, or null when it was never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;

public class ChargeDepositInfoResponse extends BaseResponse {

    private ChargeDespositInfo data;

    public ChargeDespositInfo getData() {
        return data;
    }
}
