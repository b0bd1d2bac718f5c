package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：我的订单
 * The user's orders (side menu, the unpaid and car-paired banners); it shows its title only.
 */
public class OrderListActivity extends TitleActivity {

    /**
     * Only the title text is set; nothing else on the page is filled here.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.order_list_title);
    }
}
