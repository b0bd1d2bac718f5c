/*
 * Holds payment parameters as public string fields that the setters assign one to one: amount,
 * type, order ID, order type, payment order code, billing cycle and renewal request IDs. There are
 * no getters, defaults or checks, so fields never set stay null. Callers choose which fields apply
 * to a given payment.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 
 * @ClassName: JdPayParamsRequest
 * @Description: 京东支付请求参数
 * 
 */
public class JdPayParamsRequest extends BaseRequestParams {

    public String                price;       // 金额
    public String                type;        // 类型

    public String                carOrderId;  // 订单ID。
    public String                ordertype;   // 订单类型
    public String                payOrderCode;// 支付订单编码

    /**
     * cycleId and reletId match the same-named fields in PayRequest; the two classes do not share
     * them.
     */
    public String                cycleId;     // 账期Id
    public String                reletId;     // 续租申请Id

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCarOrderId(String carOrderId) {
        this.carOrderId = carOrderId;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public void setReletId(String reletId) {
        this.reletId = reletId;
    }

}
