package com.valvavo.ucarselfdrive.actitvity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 功能：启动车辆进度
 * A progress dialog shown while the booked car is being started.
 */
public class StartCarProgressDialog extends ProgressDialog {

    public StartCarProgressDialog(Context context) {
        super(context);
        setMessage(context.getString(com.bjev.szwl.greengo.R.string.start_car_progress_message));
    }
}
