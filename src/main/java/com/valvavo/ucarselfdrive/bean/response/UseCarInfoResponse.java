package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;

/**
 * The live state of an order while its car is booked or used.
 */
public class UseCarInfoResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private UserCarInfo data;

    public UserCarInfo getData() {
        return data;
    }
}
