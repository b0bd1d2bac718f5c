package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.utils.PreferencesUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * 功能：长租预约成功提示
 * Tells that a long-rent car was booked (the order's car). Once shown, the ids of the booked
 * long-rent orders are kept comma-separated in "user_has_long_rent_order_key", so the main page
 * shows it again only for other orders.
 */
public class LongRentDialog extends InfoAlertDialog {

    private Context context;
    private Order order;

    public LongRentDialog(Context context, Order order) {
        super(context, R.string.long_rent_dialog_title, context.getString(R.string.long_rent_dialog_message, order.getPlateNum()));
        this.context = context;
        this.order = order;
    }

    @Override
    public void show() {
        // The ids are stored before the dialog appears, replacing any earlier value with the full
        // list. Example: ids 12 and 15 are stored as "12,15".
        PreferencesUtils.putString(context.getApplicationContext(), "user_has_long_rent_order_key",
                TextUtils.join(",", order.getHasBookedOrderIds()));
        super.show();
    }
}
