package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The signed-in user's balance in yuan, e.g. "120.50".
 */
public class UserBalanceResponse extends BaseResponse {

    /**
     * The balance is the raw string as sent, so parse it before comparing amounts.
     */
    private String data;

    public String getData() {
        return data;
    }
}
