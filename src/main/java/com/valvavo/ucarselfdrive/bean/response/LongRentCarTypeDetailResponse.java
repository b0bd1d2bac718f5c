/*
 * Holds one LongRentCarTypeDetailBean as data; getData returns it unchanged, or null when it was
 * never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarTypeDetailBean;

/**
 * A long-rent car model in detail.
 */
public class LongRentCarTypeDetailResponse extends BaseResponse {

    private LongRentCarTypeDetailBean data;

    public LongRentCarTypeDetailBean getData() {
        return data;
    }
}
