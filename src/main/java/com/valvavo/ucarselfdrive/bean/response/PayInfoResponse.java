package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * The outcome of paying an order from the balance: isBalancePay "1" when paid; couponStatus
 * "1"/"2" with couponMsg when the order's coupon stood in the way.
 */
public class PayInfoResponse extends BaseResponse {

    private PayInfo data;

    public PayInfo getData() {
        return data;
    }

    /**
     * Every field is a string, so compare it with "1" or "2" and never parse it as a number.
     */
    public static class PayInfo {

        private String isBalancePay;
        /**
         * Check this together with couponMsg; isBalancePay alone does not say why the order was
         * not paid.
         */
        private String couponStatus;
        private String couponMsg;

        public String getIsBalancePay() {
            return isBalancePay;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public String getCouponMsg() {
            return couponMsg;
        }
    }
}
