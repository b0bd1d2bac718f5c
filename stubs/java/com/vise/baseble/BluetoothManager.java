package com.vise.baseble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.bean.BluetoothOperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.enmu.ControlOperatorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BLE car-control library's BluetoothManager (com.vise.baseble; the library's
 * machine-made member names are kept as the app calls them). It stands in for the phone's BLE stack
 * and the car's Bluetooth box: nothing goes over the air, and each step reaches the app's listeners
 * on the main looper, STEP_MS (300 ms) apart, so the app's progress dialogs get to show. A command
 * (a(int), or i(int) which asks the app first):
 * <ol>
 * <li>Adapter off: the activity given to a(Context) asks Android to turn it on (request 111). The
 * app answers a(true) (the adapter is enabled, TURNING_ON then ON go to onstatusChanged, the
 * command goes on) or e() (the command fails).</li>
 * <li>Not connected yet: onStartScan, then onDeviceHasFound or onScanTimeOut(count); onStartConnect,
 * then onConnectSucess or onConnectFaild(count) / onNoServiceFound(count). The app hands each count
 * back through d(int): below RETRY_LIMIT (3) the step is tried again, at the limit the command
 * fails. {@link #failure} chooses the outcome; by default the car is found and connects.</li>
 * <li>Connected: without the order's Bluetooth password (a(String)) the command fails; with it every
 * operator listener hears the command's onXxx(true).</li>
 * </ol>
 * A failed command reaches every operator listener as onOperatorFaild(type, message). Commands run
 * one at a time, in the order asked. The connection lasts until c(int), f() or another order (g()).
 */
public class BluetoothManager {

    private static final String TAG = "BluetoothManager";

    /**
     * What goes wrong on the way to the car: "" nothing, "notFound" the car is never found,
     * "noConnection" connecting always fails, "noService" the car's BLE service is missing.
     * Tests and the start command may set it.
     */
    public static String failure = "";

    private static final long STEP_MS = 300;
    private static final int RETRY_LIMIT = 3;
    private static final int REQUEST_ENABLE_BLUETOOTH = 111;

    private static final String MSG_NOT_FOUND = "未搜索到车辆蓝牙，请靠近车辆后重试";
    private static final String MSG_NO_CONNECTION = "车辆蓝牙连接失败，请稍后重试";
    private static final String MSG_NO_SERVICE = "未发现车辆蓝牙服务，请稍后重试";
    private static final String MSG_NO_PASSWORD = "蓝牙密码无效，请刷新订单后重试";
    private static final String MSG_BLUETOOTH_OFF = "蓝牙未开启，无法操作车辆";
    private static final String MSG_CANCELLED = "未开启蓝牙，操作已取消";
    private static final String MSG_POWER_OFF = "车辆已断电";

    private static BluetoothManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private OnBluetoothStatusChangeListener statusListener;
    private OnBluetoothOperatorToDoCarListener toDoCarListener;
    private final List<OnBluetoothOperatorCarListener> operatorListeners = new ArrayList<>();

    /** Commands waiting their turn, and the one running (null when none). */
    private final List<Integer> queue = new ArrayList<>();
    private Integer running;
    private boolean askingToEnable;
    private CommandRequest request;

    private boolean connected;
    private String password;
    /** The order the password and connection belong to. */
    private String orderId;

    private int scanTimeOutCount;
    private int connectFailCount;
    private int noServiceCount;
    private int disconnectCount;
    /** What d(int) retries, and the message it fails with at the limit. */
    private Runnable retryStep;
    private String giveUpMessage;

    /** Starts the manager for the activity (which asks Android to enable Bluetooth); an earlier one is released. */
    public static BluetoothManager a(Context context) {
        if (instance != null) {
            instance.f();
        }
        instance = new BluetoothManager();
        instance.context = context;
        return instance;
    }

    public static BluetoothManager a() {
        return instance;
    }

    public void a(OnBluetoothStatusChangeListener listener) {
        statusListener = listener;
    }

    public OnBluetoothStatusChangeListener j() {
        return statusListener;
    }

    public void a(OnBluetoothOperatorToDoCarListener listener) {
        toDoCarListener = listener;
    }

    /** Adds a listener for command results. */
    public void a(OnBluetoothOperatorCarListener listener) {
        operatorListeners.add(listener);
    }

    /** Removes a listener added with a(OnBluetoothOperatorCarListener). */
    public void b(OnBluetoothOperatorCarListener listener) {
        operatorListeners.remove(listener);
    }

    /**
     * Asks the app to run a command: the to-do listener hears it (isManualOpenBluetooth when the
     * adapter is off) and l() holds the request until the app runs it or the user declines.
     */
    public void i(int commandType) {
        request = new CommandRequest(commandType);
        boolean adapterOff = !com.vise.baseble.d.d.d(context);
        switch (commandType) {
            case ControlOperatorType.COMMEND_START_USE_CAR:
                toDoCarListener.onStartUseCar(adapterOff);
                break;
            case ControlOperatorType.COMMEND_RETURN_CAR:
                toDoCarListener.onReturnCar(adapterOff);
                break;
            case ControlOperatorType.COMMEND_OPEN_DOOR:
                toDoCarListener.onOpenDoor(adapterOff);
                break;
            case ControlOperatorType.COMMEND_CLOSE_DOOR:
                toDoCarListener.onLockDoor(adapterOff);
                break;
            case ControlOperatorType.COMMEND_DOUBLE_LIGHT:
                toDoCarListener.onDoubleLight(adapterOff);
                break;
        }
    }

    /** The request made by i(int) that waits for the user's open choice, or null. */
    public CommandRequest l() {
        return request;
    }

    /** Runs a command on the car; with the adapter off, Android is asked to enable it first. */
    public void a(int commandType) {
        request = null;
        queue.add(commandType);
        if (!com.vise.baseble.d.d.d(context)) {
            if (!askingToEnable) {
                askingToEnable = true;
                ((Activity) context).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_ENABLE_BLUETOOTH);
            }
        } else {
            handler.post(nextStep);
        }
    }

    /** Whether a command is running or waiting. */
    public boolean d() {
        return running != null || !queue.isEmpty();
    }

    /** The answer to Android's enable prompt: true turns the adapter on and goes on with the waiting commands. */
    public void a(boolean allowed) {
        askingToEnable = false;
        if (!allowed) {
            e();
            return;
        }
        // On Android, enable() only starts turning the adapter on, and apps targeting Android 13
        // or later get false with no change. Its result is ignored here, and STATE_ON is reported
        // after STEP_MS whatever the adapter did. Android reports that state only once the adapter
        // is actually on.
        BluetoothAdapter.getDefaultAdapter().enable();
        statusListener.onstatusChanged(BluetoothAdapter.STATE_TURNING_ON);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusListener.onstatusChanged(BluetoothAdapter.STATE_ON);
                nextStep.run();
            }
        }, STEP_MS);
    }

    /** The user refused to turn Bluetooth on: the waiting commands fail. */
    public void e() {
        askingToEnable = false;
        List<Integer> refused = new ArrayList<>(queue);
        queue.clear();
        for (int commandType : refused) {
            reportFailed(commandType, MSG_BLUETOOTH_OFF);
        }
    }

    /**
     * The failure count the app hands back from onScanTimeOut / onConnectFaild / onNoServiceFound:
     * below RETRY_LIMIT the failed step is tried again, at the limit the command fails.
     */
    public void d(int failCount) {
        if (failCount < RETRY_LIMIT) {
            handler.postDelayed(retryStep, STEP_MS);
        } else {
            giveUp(giveUpMessage);
        }
    }

    /** The Bluetooth password of the current order, which the car's box checks. */
    public void a(String bpwd) {
        bindCurrentOrder();
        password = bpwd;
    }

    /** Prepares for the signed-in user's current order: another order's password and connection are dropped. */
    public void g() {
        bindCurrentOrder();
    }

    /**
     * Ends the command session the app names (its command id; this stand-in keeps one session, so
     * any id ends it): commands are dropped, the password forgotten and the car disconnected.
     */
    public void c(int commandId) {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        running = null;
        askingToEnable = false;
        request = null;
        password = null;
        orderId = null;
        disconnect();
    }

    /** Releases the manager when its activity is destroyed. */
    public void f() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        running = null;
        request = null;
        connected = false;
        statusListener = null;
        toDoCarListener = null;
        operatorListeners.clear();
        context = null;
    }

    /** A record of an operation on the order's car; operatorType is the backend's code. */
    public BluetoothOperatorInfo a(Order order, boolean success, int operatorType, String info) {
        return new BluetoothOperatorInfo(order.getOrderID(), success, String.valueOf(operatorType), info);
    }

    /** Posts the record to the app's backend. */
    public void b(BluetoothOperatorInfo info) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            info.setPhone(userInfo.getPhone());
            info.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().sendRequest(info, ApiConstants.BLUETOOTH_OPERATOR_RECORD_URL, BaseResponse.class,
                new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        if (!NetworkManager.getInstance().isSuccess(response)) {
                            Log.w(TAG, "record not kept: " + (response == null ? null : response.getMessage()));
                        }
                    }
                });
    }

    private void bindCurrentOrder() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        String currentId = order == null ? null : order.getOrderID();
        if (!TextUtils.equals(currentId, orderId)) {
            password = null;
            disconnect();
            orderId = currentId;
        }
    }

    private void disconnect() {
        if (connected) {
            connected = false;
            statusListener.onDeviceHasDisconnect(++disconnectCount);
        }
    }

    /** Starts the next waiting command unless one runs: straight to the car when connected, else scan first. */
    private final Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            if (running != null || queue.isEmpty()) {
                return;
            }
            running = queue.remove(0);
            scanTimeOutCount = 0;
            connectFailCount = 0;
            noServiceCount = 0;
            if (connected) {
                operateStep.run();
            } else {
                scanStep.run();
            }
        }
    };

    private final Runnable scanStep = new Runnable() {
        @Override
        public void run() {
            statusListener.onStartScan();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("notFound".equals(failure)) {
                        retryStep = scanStep;
                        giveUpMessage = MSG_NOT_FOUND;
                        statusListener.onScanTimeOut(++scanTimeOutCount);
                    } else {
                        statusListener.onDeviceHasFound();
                        handler.postDelayed(connectStep, STEP_MS);
                    }
                }
            }, STEP_MS);
        }
    };

    private final Runnable connectStep = new Runnable() {
        @Override
        public void run() {
            statusListener.onStartConnect();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("noConnection".equals(failure)) {
                        retryStep = connectStep;
                        giveUpMessage = MSG_NO_CONNECTION;
                        statusListener.onConnectFaild(++connectFailCount);
                    } else if ("noService".equals(failure)) {
                        retryStep = connectStep;
                        giveUpMessage = MSG_NO_SERVICE;
                        statusListener.onNoServiceFound(++noServiceCount);
                    } else {
                        connected = true;
                        statusListener.onConnectSucess();
                        handler.postDelayed(operateStep, STEP_MS);
                    }
                }
            }, STEP_MS);
        }
    };

    /** The car's box checks the password and carries out the running command. */
    private final Runnable operateStep = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(password)) {
                giveUp(MSG_NO_PASSWORD);
                return;
            }
            int commandType = running;
            running = null;
            List<OnBluetoothOperatorCarListener> listeners = new ArrayList<>(operatorListeners);
            switch (commandType) {
                case ControlOperatorType.COMMEND_START_USE_CAR:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onStartUseCar(true);
                    }
                    break;
                case ControlOperatorType.COMMEND_RETURN_CAR:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onReturnCar(true);
                    }
                    break;
                case ControlOperatorType.COMMEND_OPEN_DOOR:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onOpenDoor(true);
                    }
                    break;
                case ControlOperatorType.COMMEND_CLOSE_DOOR:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onLockDoor(true);
                    }
                    break;
                case ControlOperatorType.COMMEND_DOUBLE_LIGHT:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onDoubleLight(true);
                    }
                    break;
                case ControlOperatorType.COMMEND_POWER_OFF:
                    for (OnBluetoothOperatorCarListener listener : listeners) {
                        listener.onOtherOperator(true, MSG_POWER_OFF);
                    }
                    break;
            }
            handler.postDelayed(nextStep, STEP_MS);
        }
    };

    /** Fails the running command and goes on with the next one. */
    private void giveUp(String message) {
        int commandType = running;
        running = null;
        reportFailed(commandType, message);
        handler.postDelayed(nextStep, STEP_MS);
    }

    private void reportFailed(int commandType, String message) {
        for (OnBluetoothOperatorCarListener listener : new ArrayList<>(operatorListeners)) {
            listener.onOperatorFaild(commandType, message);
        }
    }

    /** A command asked for through i(int), waiting for the user's choice to open Bluetooth. */
    public class CommandRequest {

        private final int commandType;

        CommandRequest(int commandType) {
            this.commandType = commandType;
        }

        /** The user's choice: true, the app runs the command next (a(int)); false, it fails as cancelled. */
        public void hasDoOpen(boolean isGoOpen) {
            request = null;
            if (!isGoOpen) {
                reportFailed(commandType, MSG_CANCELLED);
            }
        }
    }

    /** The Bluetooth adapter and the way to the car. */
    public interface OnBluetoothStatusChangeListener {
        /** The user allowed Android to turn Bluetooth on. */
        void onAlowedOpen();

        void onRefuseOpen();

        /** A BluetoothAdapter.STATE_* value. */
        void onstatusChanged(int bluetooth_status);

        void onStartScan();

        void onStartConnect();

        void onDeviceHasFound();

        void onScanTimeOut(int bluetoothScanimeOutCount);

        void onConnectSucess();

        void onConnectFaild(int bluetoothConnectFailCount);

        void onNoServiceFound(int bluetoothServiceNoFoundCount);

        void onDeviceHasDisconnect(int bluetoothDisconnectConnectCount);
    }

    /** A command asked for through i(int), for the app to run (or to ask the user first). */
    public interface OnBluetoothOperatorToDoCarListener {
        void onStartUseCar(boolean isManualOpenBluetooth);

        void onReturnCar(boolean isManualOpenBluetooth);

        void onOpenDoor(boolean isManualOpenBluetooth);

        void onLockDoor(boolean isManualOpenBluetooth);

        void onDoubleLight(boolean isManualOpenBluetooth);
    }

    /** The result of a command on the car. */
    public interface OnBluetoothOperatorCarListener {
        void onStartUseCar(boolean isOperatorSucess);

        void onReturnCar(boolean isOperatorSucess);

        void onOpenDoor(boolean isOperatorSucess);

        void onLockDoor(boolean isOperatorSucess);

        void onDoubleLight(boolean isOperatorSucess);

        void onOtherOperator(boolean isOperatorSucess, String info);

        /** operatorType is a ControlOperatorType command. */
        void onOperatorFaild(int operatorType, String defaultInfo);
    }

    /** The user's answer to the app's "open Bluetooth?" dialog. */
    public interface OnBluetoothOpenSureListener {
        void goToOpen(boolean isGoOpen);
    }
}
