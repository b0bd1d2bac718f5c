package com.valvavo.ucarselfdrive.actitvity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 功能：启动车辆进度
 * A progress dialog shown while the booked car is being started; it closes itself once the car has had
 * the time to wake (3 s).
 */
public class StartCarProgressDialog extends ProgressDialog {

    private static final long START_TIME = 3000;

    public StartCarProgressDialog(Context context) {
        super(context);
        setMessage(context.getString(com.bjev.szwl.greengo.R.string.start_car_progress_message));
    }

    @Override
    public void show() {
        super.show();
        // new Handler() binds to the calling thread's looper, so show() must run on a looper
        // thread. Each show() schedules its own close after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the dialog was already closed before the 3 seconds passed.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, START_TIME);
    }
}
