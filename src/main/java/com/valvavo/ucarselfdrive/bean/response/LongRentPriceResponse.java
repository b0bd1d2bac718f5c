/*
 * The new price comes back as one LongRentPriceBean in data, which getData returns as is, possibly
 * null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentPriceBean;

/**
 * A long-rent order priced again.
 */
public class LongRentPriceResponse extends BaseResponse {

    private LongRentPriceBean data;

    public LongRentPriceBean getData() {
        return data;
    }
}
