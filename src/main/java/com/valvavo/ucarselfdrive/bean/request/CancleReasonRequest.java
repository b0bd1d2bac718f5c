package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

import java.util.List;

/**
 * Sends why the user cancelled an order: the order and the names of the reasons picked.
 */
public class CancleReasonRequest extends BaseRequestParams {

    private String orderId;
    /**
     * These are reason names, not ids. The list is kept as given, so later changes to it show
     * here.
     */
    private List<String> reasons;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }
}
