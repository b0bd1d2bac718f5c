package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.List;

/**
 * One order with its fee lines: data {orderID, orderStatus, plateNum, totalMoney, feeList [{name, money}]};
 * money in yuan as text, e.g. "12.50".
 */
public class OrderDetailResponse extends BaseResponse {

    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public static class OrderDetail {

        private String orderID;
        /** As Order.getOrderStatus(): "5" and "13" wait for payment. */
        private String orderStatus;
        private String plateNum;
        /**
         * Yuan as text. Parse it with BigDecimal, not float, so cents stay exact.
         */
        private String totalMoney;
        /**
         * Kept in the order the reply sends. It is null when the reply has no fee lines.
         */
        private List<FeeLine> feeList;

        public String getOrderID() {
            return orderID;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public List<FeeLine> getFeeList() {
            return feeList;
        }
    }

    /** One fee of the order, e.g. 时长费 "12.00". */
    public static class FeeLine {

        private String name;
        /**
         * This is text, not a number: "12.00" parses to BigDecimal 12.00, so sums of fee lines
         * keep exact cents.
         */
        private String money;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
