package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;

import com.bjev.szwl.greengo.R;

/**
 * 功能：优惠券使用规则
 * The rules of coupons on long-rent orders, with a button that closes it.
 */
public class CouponRuleDialog extends LongRentInfoDialog {

    /**
     * Only the title and text are set here. The layout and the single closing button come from
     * LongRentInfoDialog.
     */
    public CouponRuleDialog(Context context) {
        super(context, context.getString(R.string.coupon_rule_title), context.getString(R.string.coupon_rule_content));
    }
}
