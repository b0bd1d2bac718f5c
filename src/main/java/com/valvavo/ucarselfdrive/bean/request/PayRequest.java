/*
 * Holds an order ID, amount, billing cycle ID and renewal request ID for a payment call. Only
 * orderID has a getter, and it returns the raw field, so an unset order ID reads as null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 
 * @ClassName: PayRequest
 * @Description: 支付请求数据
 * 
 */
public class PayRequest extends BaseRequestParams {
    public String orderID;           // 订单ID
    public String price;             // 金额
    public String cycleId;           // 对应账期id
    public String reletId;           // 续租申请id

    public PayRequest() {
        // The explicit super() call does nothing beyond the implicit one.
        super();
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReletId(String reletId) {
        this.reletId = reletId;
    }

}
