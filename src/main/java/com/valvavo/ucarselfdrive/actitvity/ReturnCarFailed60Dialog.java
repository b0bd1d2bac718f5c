package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;

import com.bjev.szwl.greengo.R;

/**
 * 功能：还车失败[-60]
 * The return was refused because the car is not in a return area.
 */
public class ReturnCarFailed60Dialog extends InfoAlertDialog {

    /**
     * Shares the failed-return title with the -61 dialog; only the message differs.
     */
    public ReturnCarFailed60Dialog(Context context) {
        super(context, R.string.return_failed_dialog_title, context.getString(R.string.return_failed_60_message));
    }
}
