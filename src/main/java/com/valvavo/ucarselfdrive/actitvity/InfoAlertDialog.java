/*
 * Builds an iOS-style dialog once in the constructor from a title resource and a message string,
 * with a single acknowledge button whose handler does nothing itself. show may be overridden by
 * subclasses, as LongRentDialog does, to act before the dialog appears.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.bjev.szwl.greengo.R;

/**
 * A notice with a title, a message and 我知道了, which only closes it.
 */
public class InfoAlertDialog {

    /**
     * Final, so the dialog built in the constructor is always the one show displays.
     */
    private final IosAlertDialog dialog;

    public InfoAlertDialog(Context context, int titleId, String message) {
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(titleId)).setMessage(message);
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
