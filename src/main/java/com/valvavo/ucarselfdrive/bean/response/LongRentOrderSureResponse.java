package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentOrderSureBean;

/**
 * The summary of a long-rent order before it is submitted.
 */
public class LongRentOrderSureResponse extends BaseResponse {

    /**
     * Shown for the user to confirm. Submitting is a separate request, answered by
     * LongRentSubmitResponse.
     */
    private LongRentOrderSureBean data;

    public LongRentOrderSureBean getData() {
        return data;
    }
}
