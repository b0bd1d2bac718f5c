package com.valvavo.ucarselfdrive.actitvity;

import com.bjev.szwl.greengo.R;

/**
 * 功能：短租订单详情及支付
 * The same order detail and payment for a short-rent order ("orderId"); "testDrive" = "testDrive"
 * marks a test-drive order.
 */
public class ShortRentOrderDetailAndPayActivity extends OrderDetailAndPayActivity {

    @Override
    protected String getOrderIdExtra() {
        // Opened with "orderId", like the other order screens.
        return "orderId";
    }

    @Override
    protected int getTitleText() {
        // Any other value, or no "testDrive" extra at all, gives the short-rent title.
        return "testDrive".equals(getIntent().getStringExtra("testDrive"))
                ? R.string.test_drive_order_detail_title : R.string.short_rent_order_detail_title;
    }
}
