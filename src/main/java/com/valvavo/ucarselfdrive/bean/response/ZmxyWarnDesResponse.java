package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The operator's note on Zhima credit (what score rents without a deposit).
 */
public class ZmxyWarnDesResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private String data;

    public String getData() {
        return data;
    }
}
