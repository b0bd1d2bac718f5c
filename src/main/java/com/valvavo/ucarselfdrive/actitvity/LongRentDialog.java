package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.PreferencesUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * 功能：长租预约成功提示
 * Tells that a long-rent car was booked (the order's car). Once shown, the ids of the booked
 * long-rent orders are kept comma-separated in "user_has_long_rent_order_key", so the main page
 * shows it again only for other orders.
 */
public class LongRentDialog {

    private Context context;
    private Order order;
    private IosAlertDialog dialog;

    public LongRentDialog(Context context, Order order) {
        this.context = context;
        this.order = order;
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(R.string.long_rent_dialog_title))
                .setMessage(context.getString(R.string.long_rent_dialog_message, order.getPlateNum()));
        dialog.setPositiveButton(context.getString(R.string.dialog_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void show() {
        PreferencesUtils.putString(context.getApplicationContext(), "user_has_long_rent_order_key",
                TextUtils.join(",", order.getHasBookedOrderIds()));
        dialog.show();
    }
}
