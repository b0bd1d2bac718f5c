package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;

/**
 * The answer to submitting a long-rent order; on a deposit error ("[-17]", "[-17_1]") data still
 * carries the deposit order.
 */
public class LongRentSubmitResponse extends BaseResponse {

    /**
     * Read this even when the code is an error: "[-17]" and "[-17_1]" still carry the deposit
     * order here.
     */
    private LongRentSubmitBean data;

    public LongRentSubmitBean getData() {
        return data;
    }
}
