/*
 * Reuses the long-rent info layout as a two-button dialog. The title is fixed to the deposit
 * string, the content comes from the message, and the confirm button is relabelled as go-pay. The
 * go-pay listener is stored through a separate setter and is called without a null check, so it
 * has to be set before the user can tap that button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：缴纳预授权提示
 * Tells that a deposit is owed (the server's message); "go to pay" closes it and tells the
 * GoToPayDespositListener, "cancel" just closes it.
 */
public class LongRentDespositDialog extends Dialog {

    private GoToPayDespositListener goToPayDespositListener;

    public interface GoToPayDespositListener {
        void onSure();
    }

    public LongRentDespositDialog(Context context, String message) {
        super(context);
        // Android requires window features to be requested before setContentView; doing it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_long_rent_info);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.long_rent_deposit_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(message);
        TextView sureButton = (TextView) findViewById(R.id.tv_dialog_sure);
        sureButton.setText(R.string.long_rent_deposit_go_pay);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener is told, so the dialog is
                // already closing when the payment flow starts.
                dismiss();
                goToPayDespositListener.onSure();
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any listener set before; only the last one is called.
     */
    public void setGoToPayDespositListener(GoToPayDespositListener listener) {
        goToPayDespositListener = listener;
    }
}
