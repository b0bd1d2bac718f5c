package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * The user's open order and flat-price order (either may be null).
 */
public class UncompletedOrderResponse extends BaseResponse {

    private UncompletedOrders data;

    public UncompletedOrders getData() {
        return data;
    }

    /**
     * Neither field has a setter, so only the reply fills them; check each for null before use.
     */
    public static class UncompletedOrders {

        private Order order;
        /** A flat-price order whose car is paired ("12"). */
        private Order priceOrder;

        public Order getOrder() {
            return order;
        }

        public Order getPriceOrder() {
            return priceOrder;
        }
    }
}
