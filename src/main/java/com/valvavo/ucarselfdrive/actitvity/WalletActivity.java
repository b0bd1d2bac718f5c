package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 功能：我的钱包
 * The user's balance; "couponStatus" "1" (a new coupon came) shows a hint.
 */
public class WalletActivity extends TitleActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wallet_title);
        MessageManager.getInstance().markRead(2);
        ((TextView) findViewById(R.id.tv_wallet_balance)).setText(getString(R.string.wallet_balance,
                UserDataHelper.getInstance(this).getBalance()));
        // "1".equals keeps the hint hidden when the extra is missing (null) or has any other
        // value.
        if ("1".equals(getIntent().getStringExtra("couponStatus"))) {
            findViewById(R.id.tv_wallet_coupon_hint).setVisibility(View.VISIBLE);
        }
    }
}
