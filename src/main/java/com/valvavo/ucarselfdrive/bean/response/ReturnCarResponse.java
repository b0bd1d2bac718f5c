/*
 * The return outcome is a single ReturnCarInfo in data; getData returns that field directly, or
 * null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;

/**
 * The outcome of returning a car.
 */
public class ReturnCarResponse extends BaseResponse {

    private ReturnCarInfo data;

    public ReturnCarInfo getData() {
        return data;
    }
}
