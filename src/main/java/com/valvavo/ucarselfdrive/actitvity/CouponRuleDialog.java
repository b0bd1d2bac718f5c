package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：优惠券使用规则
 * The rules of coupons on long-rent orders, with a button that closes it.
 */
public class CouponRuleDialog extends Dialog {

    public CouponRuleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_long_rent_info);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.coupon_rule_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.coupon_rule_content);
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
