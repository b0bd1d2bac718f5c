package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * What using a car costs, as a text to show (data.msg); isShow "1" when it is to be shown.
 */
public class ExpenseTotalResponse extends BaseResponse {

    /** Public: the main screen reads it directly. */
    public String isShow;
    /**
     * Show data.msg only when isShow is "1". Note that isShow sits beside data, not inside it.
     */
    private ExpenseTotal data;

    public ExpenseTotal getData() {
        return data;
    }

    public static class ExpenseTotal {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
