package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * 功能：配车成功提示
 * Tells that the car of a flat-price order was paired: its plate and what to do next. Drawn like the
 * library's IosAlertDialog; isCanceledByUser() is true once the user closed it with its button.
 */
public class OrderInfoDialog extends Dialog {

    /**
     * Stays false when the dialog is closed any other way, such as the back key, so callers can
     * tell a close by the button.
     */
    private boolean canceledByUser;

    public OrderInfoDialog(Context context, Order order) {
        // Reuses the IosAlertDialog style and layout. Only the title, the message and the positive
        // button are made visible here.
        super(context, R.style.IosAlertDialogStyle);
        setContentView(R.layout.ios_alert_dialog_layout);
        TextView titleText = (TextView) findViewById(R.id.tv_ios_alert_title);
        titleText.setText(R.string.order_info_dialog_title);
        titleText.setVisibility(View.VISIBLE);
        TextView msgText = (TextView) findViewById(R.id.tv_ios_alert_msg);
        // The message formats in the paired car's plate number.
        msgText.setText(context.getString(R.string.order_info_dialog_message, order.getPlateNum()));
        msgText.setVisibility(View.VISIBLE);
        Button closeButton = (Button) findViewById(R.id.btn_ios_alert_pos);
        closeButton.setText(R.string.dialog_i_know);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceledByUser = true;
                dismiss();
            }
        });
    }

    public boolean isCanceledByUser() {
        return canceledByUser;
    }
}
