package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;

/**
 * Whether the user has an order still to pay.
 */
public class OrderUnPayResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private OrderUnPayOrderInfo data;

    public OrderUnPayOrderInfo getData() {
        return data;
    }
}
