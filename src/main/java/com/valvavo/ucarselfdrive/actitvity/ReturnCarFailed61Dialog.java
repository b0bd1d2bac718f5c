package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;

import com.bjev.szwl.greengo.R;

/**
 * 功能：还车失败[-61]
 * The return was refused because a door of the car is not closed.
 */
public class ReturnCarFailed61Dialog extends InfoAlertDialog {

    /**
     * Shares the failed-return title with the -60 dialog; only the message differs.
     */
    public ReturnCarFailed61Dialog(Context context) {
        super(context, R.string.return_failed_dialog_title, context.getString(R.string.return_failed_61_message));
    }
}
