/*
 * Each MonthsDiscount pairs a period with its discount, both as text, so callers have to parse
 * them before doing any arithmetic.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.List;

/**
 * The long-rent periods offered, each with its discount ("" for none).
 */
public class RentMonthsDiscountResponse extends BaseResponse {

    private List<MonthsDiscount> data;

    public List<MonthsDiscount> getData() {
        return data;
    }

    public static class MonthsDiscount {

        /**
         * months stays a String, and nothing here checks that it holds a number.
         */
        private String months;
        private String discount;

        public String getMonths() {
            return months;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
