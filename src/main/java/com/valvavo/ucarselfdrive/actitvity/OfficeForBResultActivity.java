package com.valvavo.ucarselfdrive.actitvity;

import com.bjev.szwl.greengo.R;

/**
 * 功能：用车结果
 * After returning a short-rent car that has no car machine: the same order detail and payment
 * ("orderId").
 */
public class OfficeForBResultActivity extends OrderDetailAndPayActivity {

    @Override
    protected String getOrderIdExtra() {
        // Opened with "orderId", like the other order screens, instead of the base class's
        // "order_id".
        return "orderId";
    }

    @Override
    protected int getTitleText() {
        return R.string.office_for_b_result_title;
    }
}
