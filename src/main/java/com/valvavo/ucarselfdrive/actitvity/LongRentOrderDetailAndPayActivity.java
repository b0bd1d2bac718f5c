/*
 * Puts the "orderId" extra into a formatted order-id line under a fixed title and closes on the
 * title-bar back button. Nothing is loaded or paid in this screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.bjev.szwl.greengo.R;

/**
 * 功能：长租订单详情及支付
 * Shows the long-rent order it was given ("orderId").
 */
public class LongRentOrderDetailAndPayActivity extends BaseActivity {

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_long_rent_order_detail_and_pay;
    }

    /**
     * A missing "orderId" extra is a null argument, which string formatting writes as the text
     * "null".
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.long_rent_order_detail_title);
        ((TextView) findViewById(R.id.tv_long_rent_order_id)).setText(getString(R.string.long_rent_order_id,
                getIntent().getStringExtra("orderId")));
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
