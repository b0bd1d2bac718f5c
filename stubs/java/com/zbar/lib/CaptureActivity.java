package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.QrSCanCompletedListener;

/**
 * Stand-in for the zbar QR scanner activity (com.zbar.lib.CaptureActivity of the scanner
 * library). It has no camera: it is an empty screen with a progress indicator that j() shows and
 * k() hides (the library's machine-made names). Like the scanner it tells the app it opened,
 * reads the code in front of it (scanResult, set by a test or a run; null: it reads nothing) and
 * hands it to the app's QrSCanCompletedListener, shows the progress of the app's request, and
 * closes when the app has handled a scan. A scanResult naming one of the screen's buttons,
 * "手动输入" (type the terminal number) or "无法拔枪" (the gun cannot be pulled out), is that tap.
 */
public class CaptureActivity extends Activity {

    /** The code in front of the camera, e.g. a charging pile's terminal code (or a button's label, see above); null: nothing to read. */
    public static volatile String scanResult;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        LibListenerManager.getInstance().setCaptureRequestListener(new LibListenerManager.CaptureRequestListener() {
            @Override
            public void onStartRequest() {
                j();
            }

            @Override
            public void onRequestFinish(boolean inStopingCharging) {
                k();
            }
        });
        LibListenerManager.getInstance().setQrScanFinishListener(new LibListenerManager.QrScanFinishListener() {
            @Override
            public void onQrScanFinish() {
                finish();
            }
        });
        if (LibListenerManager.getInstance().getOnCaptureActivityLunch() != null) {
            LibListenerManager.getInstance().getOnCaptureActivityLunch().onCaptereActivityCreate();
        }
        final String code = scanResult;
        if (code != null) {
            // read once the screen is up, as the camera would
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    QrSCanCompletedListener listener = LibListenerManager.getInstance().getQrScanCompletedListener();
                    if (isFinishing() || listener == null) {
                        return;
                    }
                    if ("手动输入".equals(code)) {
                        listener.onOtherInputRequest(0);
                    } else if ("无法拔枪".equals(code)) {
                        listener.onOtherInputRequest(CaptureActivity.this, 1);
                    } else {
                        listener.onQrScanCompleted(code);
                    }
                }
            });
        }
    }

    /** Shows the progress indicator. */
    public void j() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Hides the progress indicator. */
    public void k() {
        progressBar.setVisibility(View.GONE);
    }
}
