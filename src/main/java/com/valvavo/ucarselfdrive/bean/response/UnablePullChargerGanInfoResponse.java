package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UnablePullChargerGanInfo;

/**
 * Help for a charging gun that cannot be pulled out.
 */
public class UnablePullChargerGanInfoResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private UnablePullChargerGanInfo data;

    public UnablePullChargerGanInfo getData() {
        return data;
    }
}
