/*
 * Wraps the library's IosAlertDialog instead of extending Dialog: the constructor builds it with a
 * title, the given message and one positive button, and show() passes through to it. The listener
 * is set through its setter before the button is tapped, since it is called without a null check.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.bjev.szwl.greengo.R;

/**
 * 功能：开始用车成功提示
 * The message of a started car; its button closes it and tells the UseCarSucessDialogListener.
 */
public class StartUseCarSucessDialog {

    private IosAlertDialog dialog;
    private UseCarSucessDialogListener useCarSucessDialogListener;

    public interface UseCarSucessDialogListener {
        void onSure();
    }

    public StartUseCarSucessDialog(Context context, String message) {
        // builder() is called first and the dialog it returns is the one configured and shown.
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(R.string.start_use_car_dialog_title)).setMessage(message);
        // Not cancelable, so the back key does not close it; the positive button is the way out.
        dialog.setCancelable(false);
        dialog.setPositiveButton(context.getString(R.string.dialog_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCarSucessDialogListener.onSure();
            }
        });
    }

    public void setUseCarSucessDialogListener(UseCarSucessDialogListener listener) {
        useCarSucessDialogListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
