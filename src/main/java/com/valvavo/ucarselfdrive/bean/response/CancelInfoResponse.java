package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The text to show before an order is cancelled ("" when cancelling costs nothing).
 */
public class CancelInfoResponse extends BaseResponse {

    /**
     * Check for empty, not only null, before showing this text.
     */
    private String data;

    public String getData() {
        return data;
    }
}
