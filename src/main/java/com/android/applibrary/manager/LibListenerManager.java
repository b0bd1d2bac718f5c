package com.android.applibrary.manager;

/**
 * Holds the listeners through which the library's screens report back to the app.
 */
public class LibListenerManager {

    /**
     * Created on the first getInstance call and kept for the life of the process. Each setter
     * replaces the one listener held, so only the last registration is heard.
     */
    private static LibListenerManager instance;

    /**
     * Every listener is null until set, and the getters hand that null back, so callers check
     * before use. Setting null unregisters.
     */
    private OnPoiSelectListener onPoiSelectListener;
    private ExitAppListener exitAppListener;
    private QrSCanCompletedListener qrScanCompletedListener;
    private OnLoginAnomalyListener onLoginAnomalyListener;
    private OnCaptureActivityLunch onCaptureActivityLunch;
    private CaptureRequestListener captureRequestListener;
    private QrScanFinishListener qrScanFinishListener;
    /** Set by the zbar scanner screen to show a charge's steps; its stand-in shows none, so it stays null. */
    private ChargeStatusListener chargeStatusListener;

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized LibListenerManager getInstance() {
        if (instance == null) {
            instance = new LibListenerManager();
        }
        return instance;
    }

    public void setOnPoiSelectListener(OnPoiSelectListener onPoiSelectListener) {
        this.onPoiSelectListener = onPoiSelectListener;
    }

    public OnPoiSelectListener getOnPoiSelectListener() {
        return onPoiSelectListener;
    }

    public void setExitAppListener(ExitAppListener exitAppListener) {
        this.exitAppListener = exitAppListener;
    }

    public void setQrScanCompletedListener(QrSCanCompletedListener qrScanCompletedListener) {
        this.qrScanCompletedListener = qrScanCompletedListener;
    }

    /** The app's listener for what the scanner screen read. */
    public QrSCanCompletedListener getQrScanCompletedListener() {
        return qrScanCompletedListener;
    }

    public void setOnLoginAnomalyListener(OnLoginAnomalyListener onLoginAnomalyListener) {
        this.onLoginAnomalyListener = onLoginAnomalyListener;
    }

    /** The app's listener for a reply saying the user has signed in on another device (NetworkManager). */
    public OnLoginAnomalyListener getOnLoginAnomalyListener() {
        return onLoginAnomalyListener;
    }

    public void setOnCaptureActivityLunch(OnCaptureActivityLunch onCaptureActivityLunch) {
        this.onCaptureActivityLunch = onCaptureActivityLunch;
    }

    public OnCaptureActivityLunch getOnCaptureActivityLunch() {
        return onCaptureActivityLunch;
    }

    /** The scanner screen registers here to show the progress of the app's request. */
    public void setCaptureRequestListener(CaptureRequestListener captureRequestListener) {
        this.captureRequestListener = captureRequestListener;
    }

    public CaptureRequestListener getCaptureRequestListener() {
        return captureRequestListener;
    }

    /** The scanner screen registers here to close once the app has handled the scan. */
    public void setQrScanFinishListener(QrScanFinishListener qrScanFinishListener) {
        this.qrScanFinishListener = qrScanFinishListener;
    }

    public QrScanFinishListener getQrScanFinishListener() {
        return qrScanFinishListener;
    }

    /**
     * May return null; check before calling it.
     */
    public ChargeStatusListener getChargeStatusListener() {
        return chargeStatusListener;
    }

    /** Told when the QR scanner screen has opened. */
    public interface OnCaptureActivityLunch {
        void onCaptereActivityCreate();
    }

    /** The progress of a request the app makes for the scanner screen. */
    public interface CaptureRequestListener {
        /**
         * Called as the request begins, before onRequestFinish.
         */
        void onStartRequest();

        void onRequestFinish(boolean inStopingCharging);
    }

    /**
     * Held by the scanner screen; it is called after the app has handled a scan.
     */
    public interface QrScanFinishListener {
        void onQrScanFinish();
    }
}
