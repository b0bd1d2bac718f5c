/*
 * Holds the new booking's Order in data; getData returns it directly, or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * The order a booking made.
 */
public class SibmitBookingResponse extends BaseResponse {

    private Order data;

    public Order getData() {
        return data;
    }
}
