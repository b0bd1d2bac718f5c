/*
 * Builds a titleless dialog from its own layout, setting the message and sure text at
 * construction; setOnSureListener and setButtonText are called afterwards to finish it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：提示框
 * A message with two buttons: the sure button (its text given with the message) runs the
 * OnSureListener; the other button, relabelled with setButtonText, just closes the dialog.
 */
public class ShortRentFailedDialog extends Dialog {

    private TextView otherButton;
    /**
     * Must be set before the sure button is tapped, since it is called without a null check.
     */
    private OnSureListener onSureListener;

    public interface OnSureListener {
        void onSure();
    }

    public ShortRentFailedDialog(Context context, String sureText, String message) {
        super(context);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_short_rent_failed);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView sureButton = (TextView) findViewById(R.id.tv_dialog_sure);
        sureButton.setText(sureText);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when onSure runs.
                dismiss();
                onSureListener.onSure();
            }
        });
        // Kept in a field so setButtonText can relabel it after construction.
        otherButton = (TextView) findViewById(R.id.tv_dialog_cancel);
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSureListener(OnSureListener listener) {
        onSureListener = listener;
    }

    public void setButtonText(String text) {
        otherButton.setText(text);
    }
}
