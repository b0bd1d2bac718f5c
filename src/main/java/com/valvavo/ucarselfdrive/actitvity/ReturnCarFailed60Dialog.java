package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.bjev.szwl.greengo.R;

/**
 * 功能：还车失败[-60]
 * The return was refused because the car is not in a return area.
 */
public class ReturnCarFailed60Dialog {

    private IosAlertDialog dialog;

    public ReturnCarFailed60Dialog(Context context) {
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(R.string.return_failed_dialog_title))
                .setMessage(context.getString(R.string.return_failed_60_message));
        dialog.setPositiveButton(context.getString(R.string.dialog_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
