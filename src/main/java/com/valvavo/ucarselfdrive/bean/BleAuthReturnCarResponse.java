package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * The reply to the Bluetooth authorisation of a car return: the outcome of the return.
 */
public class BleAuthReturnCarResponse extends BaseResponse {

    /**
     * The outcome of the return, separate from the reply's own status kept in BaseResponse.
     */
    private ReturnCarInfo data;

    public ReturnCarInfo getData() {
        return data;
    }
}
