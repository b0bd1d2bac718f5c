package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ChargeStatusListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.request.ChargeRequest;
import com.valvavo.ucarselfdrive.bean.response.ChargingInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.UnablePullChargerGanInfoResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.zbar.lib.CaptureActivity;

/**
 * The charge of the order's car at a charging pile. The user scans the pile's code (or types it)
 * to start or, after a stop request, to stop it; the server runs the pile. The charge's state is
 * the ChargingInfo's chargerStatus: "1" charging, "2" the pile is confirming that the charge
 * stopped, anything else no charge. The charging "page" is a dialog that, while shown, is the
 * charge progress listener.
 */
public class ChargeManager {

    /**
     * Status codes are compared with equals on the constant, so a null chargerStatus counts as no
     * charge.
     */
    private static final String STATUS_CHARGING = "1";
    private static final String STATUS_STOPPING = "2";
    private static final String STATUS_NONE = "0";

    /** Steps told to a ChargeStatusListener: the request went out, the pile did it, it was refused. */
    private static final int OPERATION_REQUEST = 0;
    private static final int OPERATION_SUCCESS = 1;
    private static final int OPERATION_FAILED = 2;

    private static ChargeManager instance;

    private Context appContext;
    /**
     * Never null: setChargingInfo and clearChargingInfo always put an object here, so readers need
     * no null check.
     */
    private ChargingInfo chargingInfo = new ChargingInfo();
    /** Set before the scanner opens to stop the charge: the next scanned code stops instead of starts. */
    private boolean stopChargeRequest;
    /** A start was asked for and its answer has not settled it yet. */
    private boolean chargeRequesting;
    private ChargingPage chargingPage;

    private OnStartChargeListener onStartChargeListener;
    private OnEndChargeListener onEndChargeListener;
    private OnChargeDataUpdate onChargeDataUpdate;
    private EndChargeReturnCarListener endChargeReturnCarListener;

    public static synchronized ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    /** Keeps the application context (for the messages); the main page calls it before setting its listeners. */
    public static void init(Context context) {
        // The application context, so the singleton holds no activity. showMessage reads it, so
        // init must run before any request can fail.
        getInstance().appContext = context.getApplicationContext();
    }

    public void setOnStartChargeListener(OnStartChargeListener listener) {
        onStartChargeListener = listener;
    }

    public void setOnEndChargeListener(OnEndChargeListener listener) {
        onEndChargeListener = listener;
    }

    public void setOnChargeDataUpdate(OnChargeDataUpdate listener) {
        onChargeDataUpdate = listener;
    }

    /** A return waiting for the charge to end; told when it ended. */
    public void setEndChargeReturnCarListener(EndChargeReturnCarListener listener) {
        endChargeReturnCarListener = listener;
    }

    /** The charge as last known; never null (an empty one when there is no charge). */
    public ChargingInfo getChargingInfo() {
        return chargingInfo;
    }

    public void setChargingInfo(ChargingInfo info) {
        // A null answer becomes an empty info, which keeps getChargingInfo non-null and makes
        // isCharging false.
        chargingInfo = info == null ? new ChargingInfo() : info;
    }

    public void clearChargingInfo() {
        chargingInfo = new ChargingInfo();
    }

    public boolean isCharging() {
        return STATUS_CHARGING.equals(chargingInfo.getChargerStatus());
    }

    /** Marks the known charge as running, or as over. */
    public void setCharging(boolean charging) {
        // false writes "0", so it also clears a "stopping" state.
        chargingInfo.setChargerStatus(charging ? STATUS_CHARGING : STATUS_NONE);
    }

    /** True while the server says the pile is confirming that the charge stopped. */
    public boolean isStoppingCharge() {
        return STATUS_STOPPING.equals(chargingInfo.getChargerStatus());
    }

    public boolean isStopChargeRequest() {
        return stopChargeRequest;
    }

    public void setStopChargeRequest(boolean stopChargeRequest) {
        this.stopChargeRequest = stopChargeRequest;
    }

    public boolean isChargeRequesting() {
        return chargeRequesting;
    }

    public void setChargeRequesting(boolean chargeRequesting) {
        this.chargeRequesting = chargeRequesting;
    }

    /** The car's battery level (percent) as the order reports it while charging. */
    public void updatePowerPercent(String powerPercent) {
        chargingInfo.setChargeLeftElectric(powerPercent);
    }

    /** The same battery level, as copied from the order when the page opens. */
    public void setLeftElectric(String leftElectric) {
        // It writes the same field as updatePowerPercent; the two differ only in where the value
        // comes from.
        updatePowerPercent(leftElectric);
    }

    /**
     * Starts charging the open order's car at the pile terminalCode. Started: the charge is kept and
     * the OnStartChargeListener told. Refused (e.g. an unknown code, [-40]): the server's message is
     * shown. No answer: the charge is asked for again, as the pile may have started anyway.
     */
    public void startCharge(String terminalCode, final ChargeStatusListener listener) {
        // Set before sending so that, if the answer is lost, the requestChargeInfo in onError can
        // still settle the start.
        chargeRequesting = true;
        tell(listener, OPERATION_REQUEST);
        NetworkManager.getInstance().sendRequest(chargeParams(terminalCode), ApiConstants.CHARGE_START_URL, ChargingInfoResponse.class, new ResultCallBack<ChargingInfoResponse>() {
            @Override
            public void onDataReturn(ChargingInfoResponse response) {
                // Cleared on any answer, refused or not. Only a lost answer leaves it for
                // requestChargeInfo.
                chargeRequesting = false;
                if (NetworkManager.getInstance().isSuccess(response)) {
                    // The answer replaces the whole info, including the terminal code that later
                    // info and stop requests send.
                    setChargingInfo(response.getData());
                    tell(listener, OPERATION_SUCCESS);
                    if (onStartChargeListener != null) {
                        onStartChargeListener.onStartCharge();
                    }
                } else {
                    tell(listener, OPERATION_FAILED);
                    showMessage(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                tell(listener, OPERATION_FAILED);
                showMessage(null);
                // chargeRequesting is still true here. The info answer decides whether the start
                // happened and, if so, calls onChargeFromRequestToSucess.
                requestChargeInfo();
            }
        });
    }

    /**
     * Stops the charge at the pile terminalCode (the scanned code must be the charging pile's).
     * Stopped: the OnEndChargeListener is told; a pile that confirms the stop later leaves the charge
     * "stopping" until CHARGE_INFO_URL says it ended. Refused: the server's message is shown.
     */
    public void stopCharge(String terminalCode, final ChargeStatusListener listener) {
        // A stop has no pending flag: a stop with no answer is not asked about again here.
        tell(listener, OPERATION_REQUEST);
        NetworkManager.getInstance().sendRequest(chargeParams(terminalCode), ApiConstants.CHARGE_STOP_URL, ChargingInfoResponse.class, new ResultCallBack<ChargingInfoResponse>() {
            @Override
            public void onDataReturn(ChargingInfoResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    setChargingInfo(response.getData());
                    // Cleared only on success. After a refusal or a lost answer, the next scanned
                    // code still stops rather than starts.
                    stopChargeRequest = false;
                    tell(listener, OPERATION_SUCCESS);
                    // the scan is handled: the scanner may close
                    if (LibListenerManager.getInstance().getQrScanFinishListener() != null) {
                        LibListenerManager.getInstance().getQrScanFinishListener().onQrScanFinish();
                    }
                    // A pile still confirming counts as an update, not an end, so the return
                    // waiting in endChargeReturnCarListener is not told yet.
                    if (isStoppingCharge()) {
                        chargeDataUpdated();
                    } else {
                        chargeEnded();
                    }
                } else {
                    tell(listener, OPERATION_FAILED);
                    showMessage(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                tell(listener, OPERATION_FAILED);
                showMessage(null);
            }
        });
    }

    /**
     * Asks the server about the charge of the open order and keeps the answer: the page gets the
     * battery level, a start that had no answer is settled (OnChargeDataUpdate.onChargeFromRequestToSucess
     * when it did start), a charge that ended in between ends here too, else OnChargeDataUpdate is told.
     */
    public void requestChargeInfo() {
        NetworkManager.getInstance().sendRequest(chargeParams(chargingInfo.getChargeTerminalCode()), ApiConstants.CHARGE_INFO_URL, ChargingInfoResponse.class, new ResultCallBack<ChargingInfoResponse>() {
            @Override
            public void onDataReturn(ChargingInfoResponse response) {
                // A refused answer leaves the info and chargeRequesting as they were. There is no
                // onError override, so errors get only the base handling.
                if (!NetworkManager.getInstance().isSuccess(response)) {
                    return;
                }
                // Read before the answer overwrites the info, so an end is reported once. A later
                // answer with no charge goes to chargeDataUpdated.
                boolean wasOn = isCharging() || isStoppingCharge();
                setChargingInfo(response.getData());
                // Cleared whatever the answer says. onChargeFromRequestToSucess fires only if the
                // charge did start.
                if (chargeRequesting) {
                    chargeRequesting = false;
                    if (isCharging() && onChargeDataUpdate != null) {
                        onChargeDataUpdate.onChargeFromRequestToSucess();
                    }
                }
                if (wasOn && !isCharging() && !isStoppingCharge()) {
                    chargeEnded();
                } else {
                    chargeDataUpdated();
                }
            }
        });
    }

    /** Asks for help with a charging gun that cannot be pulled out; the listener gets null without an answer. */
    public void requestUnablePullChargeGanInfo(final UnablePullChargeGanInfoListener listener) {
        // The listener must not be null. onStartRequest comes before the request is sent.
        listener.onStartRequest();
        NetworkManager.getInstance().sendRequest(chargeParams(chargingInfo.getChargeTerminalCode()), ApiConstants.UNABLE_PULL_GUN_URL, UnablePullChargerGanInfoResponse.class, new ResultCallBack<UnablePullChargerGanInfoResponse>() {
            @Override
            public void onDataReturn(UnablePullChargerGanInfoResponse response) {
                // getData is read only when isSuccess holds; a refusal gives null, like a lost
                // answer.
                listener.onEndRequest(NetworkManager.getInstance().isSuccess(response) ? response.getData() : null);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                listener.onEndRequest(null);
            }
        });
    }

    /** Starts charging at the order's own pile (the terminal code of getChargingInfo()). */
    public void startCharging(Activity activity) {
        // With no known terminal code, chargeParams sends an empty one.
        startCharge(chargingInfo.getChargeTerminalCode(), null);
    }

    /** Stops charging: the user scans the pile, whose code then stops the charge. */
    public void stopCharging(final Activity activity) {
        // Set before the permission request, so the code scanned next stops the charge. It stays
        // set until a stop succeeds.
        stopChargeRequest = true;
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();
                activity.startActivity(new Intent(activity, CaptureActivity.class));
                activity.overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
            }
        }, true);
    }

    /** Shows the charging page over activity, or refreshes it when it is up; then asks for fresh figures. */
    public void showChargingPage(Activity activity) {
        // An open page is refreshed in place, so two charging dialogs never stack.
        if (isChargingPageShown()) {
            chargingPage.showInfo();
        } else {
            chargingPage = new ChargingPage(activity);
            chargingPage.show();
        }
        // Fresh figures are asked for each time the page is shown or refreshed.
        requestChargeInfo();
    }

    public void closeChargingPage(Activity activity) {
        if (chargingPage != null) {
            // dismiss also runs the page's dismiss listener, which clears the field only if it
            // still holds this page.
            chargingPage.dismiss();
            chargingPage = null;
        }
    }

    public boolean isChargingPageShown() {
        // A page that was dismissed but is still referenced does not count as shown.
        return chargingPage != null && chargingPage.isShowing();
    }

    /** The charging page while it is shown, else null. */
    public ChargeProgressListener getChargeProgressListener() {
        // Progress goes only to a page on screen, never to a dismissed dialog.
        return isChargingPageShown() ? chargingPage : null;
    }

    private void chargeDataUpdated() {
        if (getChargeProgressListener() != null) {
            // onStartCharge is how the page hears any new figures, not only the start of a charge.
            getChargeProgressListener().onStartCharge(chargingInfo.getChargeLeftElectric());
        }
        if (onChargeDataUpdate != null) {
            onChargeDataUpdate.onChargeDataUpdated();
        }
    }

    private void chargeEnded() {
        // Order of telling: the page first, then the main page, then the data listener, and last a
        // return waiting for the end.
        if (getChargeProgressListener() != null) {
            getChargeProgressListener().onEndCharge();
        }
        if (onEndChargeListener != null) {
            onEndChargeListener.onEndCharge();
        }
        if (onChargeDataUpdate != null) {
            onChargeDataUpdate.onChargeDataUpdated();
        }
        if (endChargeReturnCarListener != null) {
            endChargeReturnCarListener.onChargeEnded();
        }
    }

    /** The request about the pile terminalCode for the signed-in user's current order. */
    private static ChargeRequest chargeParams(String terminalCode) {
        ChargeRequest params = new ChargeRequest();
        UserManager.fillUser(params);
        Order order = OrderManager.getInstance().getCurrentOrder();
        // A missing order or terminal code is sent as "", never as null.
        params.setOrderID(order == null ? "" : order.getOrderID());
        params.setTerminalCode(terminalCode == null ? "" : terminalCode);
        return params;
    }

    private static void tell(ChargeStatusListener listener, int operation) {
        if (listener != null) {
            listener.onOperations(operation);
        }
    }

    /** The server's message, or that the request failed when there is none. */
    private void showMessage(String message) {
        // An empty or null message falls back to the generic failure text.
        ToastUtils.showToast(appContext, StringUtils.isEmpty(message) ? appContext.getString(R.string.charge_request_failed_str) : message);
    }

    /** Told what the charging page shows: the battery level and whether the charge started or ended. */
    public interface ChargeProgressListener {
        void onChargeInfoUpdate(String leftElectric);

        void onStartCharge(String leftElectric);

        void onEndCharge();
    }

    public interface OnStartChargeListener {
        void onStartCharge();
    }

    public interface OnEndChargeListener {
        void onEndCharge();
    }

    public interface OnChargeDataUpdate {
        /** The charge's state changed (charging, stopping, none). */
        void onChargeDataUpdated();

        /** A start whose request had no answer turned out to have started. */
        void onChargeFromRequestToSucess();
    }

    public interface EndChargeReturnCarListener {
        void onChargeEnded();
    }

    public interface UnablePullChargeGanInfoListener {
        void onStartRequest();

        void onEndRequest(UnablePullChargerGanInfo currentInfo);
    }

    /**
     * The charging page: the car's plate, the pile's terminal code, the battery level and the
     * charge's state, with "结束充电" (the stop request: the user scans the pile).
     */
    private class ChargingPage extends CenterDialog implements ChargeProgressListener {

        private final TextView plateText;
        private final TextView terminalText;
        private final TextView powerText;
        private final TextView stateText;
        private final TextView stopButton;

        ChargingPage(final Activity activity) {
            super(activity, R.style.IosAlertDialogStyle, 0);
            setContentView(View.inflate(activity, R.layout.dialog_charging, null));
            plateText = (TextView) findViewById(R.id.tv_charging_plate);
            terminalText = (TextView) findViewById(R.id.tv_charging_terminal);
            powerText = (TextView) findViewById(R.id.tv_charging_power);
            stateText = (TextView) findViewById(R.id.tv_charging_state);
            stopButton = (TextView) findViewById(R.id.tv_charging_stop);
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is closed before the scanner opens; its dismiss listener clears
                    // chargingPage.
                    dismiss();
                    stopCharging(activity);
                }
            });
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only the page still held is cleared, so dismissing an older page does not
                    // drop a newer one.
                    if (chargingPage == ChargingPage.this) {
                        chargingPage = null;
                    }
                }
            });
            // Filled at construction, so the dialog never shows empty fields.
            showInfo();
        }

        void showInfo() {
            plateText.setText(context.getString(R.string.charging_plate_str, text(chargingInfo.getPlateNum())));
            terminalText.setText(context.getString(R.string.charging_terminal_str, text(chargingInfo.getChargeTerminalCode())));
            onChargeInfoUpdate(chargingInfo.getChargeLeftElectric());
            if (isCharging()) {
                stateText.setText(R.string.charging_state_charging_str);
            } else if (isStoppingCharge()) {
                stateText.setText(R.string.charging_state_stopping_str);
            } else {
                stateText.setText(R.string.charging_state_none_str);
            }
            // The stop button shows only while charging; a stop is not offered while stopping or
            // with no charge.
            stopButton.setVisibility(isCharging() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onChargeInfoUpdate(String leftElectric) {
            powerText.setText(context.getString(R.string.charging_power_str, text(leftElectric)));
        }

        @Override
        public void onStartCharge(String leftElectric) {
            showInfo();
            // The level passed in overrides the one showInfo read from the info.
            onChargeInfoUpdate(leftElectric);
        }

        @Override
        public void onEndCharge() {
            showInfo();
            // Overrides the "no charge" state text that showInfo has just set.
            stateText.setText(R.string.charging_state_ended_str);
        }

        private String text(String value) {
            // An empty or null value shows as "--".
            return StringUtils.isEmpty(value) ? "--" : value;
        }
    }
}
