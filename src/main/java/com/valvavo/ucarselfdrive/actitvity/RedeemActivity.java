package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：兑换码
 * Redeeming a code (side menu, where the operator offers it); it shows its title only.
 */
public class RedeemActivity extends TitleActivity {

    /**
     * Only the title text is set; nothing else on the page is filled here.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.redeem_title);
    }
}
