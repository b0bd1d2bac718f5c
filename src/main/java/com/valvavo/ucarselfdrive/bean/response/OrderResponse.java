package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * One order of the user as the server has it now.
 */
public class OrderResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private Order data;

    public Order getData() {
        return data;
    }
}
