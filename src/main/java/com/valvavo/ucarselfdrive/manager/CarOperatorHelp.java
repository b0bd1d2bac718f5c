package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.TakePhotoToUseOrReturnCarActivity;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.request.ReturnCarRequest;
import com.valvavo.ucarselfdrive.bean.request.StartUseCarRequest;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;

/**
 * Starts and returns cars: photos first when the order asks for them, then the server's start or
 * return request; a Bluetooth car the server reports offline ("[-900]") is started or returned
 * over Bluetooth instead (BluetoothManager).
 */
public class CarOperatorHelp {

    /** How long the start request may go unanswered before onAuthTimeOut. */
    private static final long START_TIME_LIMIT_MS = 15000L;
    /**
     * The server puts this marker in its failure message. It is matched with contains, so other
     * text may surround it.
     */
    private static final String CAR_OFFLINE = "[-900]";

    private static CarOperatorHelp instance;

    /**
     * Runs on the main looper, so the timeout fires on the UI thread. It must be the same handler
     * that removeCallbacks uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    public static synchronized CarOperatorHelp getInstance(Activity activity) {
        if (instance == null) {
            instance = new CarOperatorHelp();
        }
        // The one shared instance takes the latest caller's Activity on every call, so screens and
        // toasts use that Activity.
        instance.activity = activity;
        return instance;
    }

    /** Starts using the car of the current order; photos before use first when the order asks for them. */
    public void startUseCar(final OnStartUseCarListener listener) {
        final Order order = OrderManager.getInstance().getCurrentOrder();
        // With no current order the start fails at once, without a request or the photo screen.
        if (order == null) {
            listener.onStartUseCarFaild();
            return;
        }
        if (!order.isOpenTakePhotoUseCar()) {
            sendStartUseCar(order.getOrderID(), order.getCar(), listener);
            return;
        }
        // The photo screen calls onStartUseCar once the photos are done (or skipped); the main
        // page ends the pending start with onStartUseCarSucess / onStartUseCarFiald.
        AppDataManager.getInstance().setStartUseCarListener(new StartUseCarListener() {
            @Override
            public void onStartUseCar(Car car) {
                // This is the car handed back by the photo screen, not order.getCar(). The orderID
                // is the one captured when the start began.
                sendStartUseCar(order.getOrderID(), car, listener);
            }

            @Override
            public void onStartUseCarSucess() {
                endPendingStart(this);
            }

            @Override
            public void onStartUseCarFiald() {
                endPendingStart(this);
            }
        });
        Intent intent = new Intent(activity, TakePhotoToUseOrReturnCarActivity.class);
        // Only the start flow sets takePhotoType "1"; the return flow opens the same screen
        // without it.
        intent.putExtra("takePhotoType", "1");
        activity.startActivity(intent);
    }

    /** Starts using a company car without a booking. */
    public void startUseCar(Car car, OnStartUseCarListener listener) {
        // An empty orderID marks a start without a booking, so the server has only the carId.
        sendStartUseCar("", car, listener);
    }

    /** Returns the car of the current order; photos at return first when the order asks for them. */
    public void returnCar(final OnReturnCarListener listener) {
        final Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            listener.onReturnCarFaild();
            return;
        }
        String photoSwitch = order.getReturnCarPhotoSwitch();
        // Only switch values "1" and "2" ask for photos; null or any other value returns at once.
        if (!"1".equals(photoSwitch) && !"2".equals(photoSwitch)) {
            sendReturnCar(order, listener);
            return;
        }
        AppDataManager.getInstance().setTakePhotoFinishListener(new TakePhotoFinishListener() {
            @Override
            public void onTakePhotoFinishListener() {
                // The shared slot is cleared only if it still holds this listener, so a later
                // return's listener is kept.
                if (AppDataManager.getInstance().getTakePhotoFinishListener() == this) {
                    AppDataManager.getInstance().setTakePhotoFinishListener(null);
                }
                sendReturnCar(order, listener);
            }
        });
        activity.startActivity(new Intent(activity, TakePhotoToUseOrReturnCarActivity.class));
    }

    /**
     * The slot is cleared only while it still holds this flow's listener, so a newer start's
     * listener is kept.
     */
    private void endPendingStart(StartUseCarListener pending) {
        if (AppDataManager.getInstance().getStartUseCarListener() == pending) {
            AppDataManager.getInstance().setStartUseCarListener(null);
        }
    }

    /**
     * Sends the start request (orderID, or carId for a company car without booking). An answer
     * that does not come within START_TIME_LIMIT_MS is reported as onAuthTimeOut; an answer that
     * comes later is still handled.
     */
    private void sendStartUseCar(String orderId, final Car car, final OnStartUseCarListener listener) {
        StartUseCarRequest request = new StartUseCarRequest();
        UserManager.fillUser(request);
        request.setOrderID(orderId);
        // A null car sends an empty carId rather than failing.
        request.setCarId(car == null ? "" : car.getCarId());
        // This is a one-element array so the callbacks can set it. Once the timer has fired,
        // onError does not report the timeout a second time.
        final boolean[] timedOut = {false};
        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                timedOut[0] = true;
                // The request is reported as over, then as timed out. onError makes the same two
                // calls through this Runnable.
                listener.onRequestSucessed();
                listener.onAuthTimeOut();
            }
        };
        listener.onStartUseCar();
        // The timer is posted before the request is sent, so it already exists when either
        // callback removes it.
        handler.postDelayed(timeOut, START_TIME_LIMIT_MS);
        NetworkManager.getInstance().sendRequest(request, ApiConstants.START_USE_CAR_URL, OpenCarDoorResponse.class,
                new ResultCallBack<OpenCarDoorResponse>() {
                    @Override
                    public void onDataReturn(OpenCarDoorResponse response) {
                        handler.removeCallbacks(timeOut);
                        listener.onRequestSucessed();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            listener.onStartUseCarSucessed(response);
                        } else if (isOfflineBluetoothCar(response == null ? null : response.getMessage(), car)) {
                            startUseCarByBluetooth(listener);
                        } else {
                            showMessage(response == null ? null : response.getMessage());
                            listener.onStartUseCarFaild();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        // No answer at all: the caller asks the server what became of the start.
                        handler.removeCallbacks(timeOut);
                        // This is skipped if the timer already fired, so onAuthTimeOut reaches the
                        // listener once.
                        if (!timedOut[0]) {
                            timeOut.run();
                        }
                    }
                });
    }

    /** The start over Bluetooth: onAuthStart, the command, onAuthResult with its outcome. */
    private void startUseCarByBluetooth(final OnStartUseCarListener listener) {
        // onAuthStart comes before the manager lookup, so onAuthResult always follows it, with
        // false when there is no manager.
        listener.onAuthStart();
        final BluetoothManager bluetooth = BluetoothManager.a();
        if (bluetooth == null) {
            listener.onAuthResult(false);
            return;
        }
        bluetooth.a(new BluetoothResultListener(ControlOperatorType.COMMEND_START_USE_CAR) {
            @Override
            void onResult(boolean success, String info) {
                listener.onAuthResult(success);
            }
        });
        bluetooth.i(ControlOperatorType.COMMEND_START_USE_CAR);
    }

    private void sendReturnCar(final Order order, final OnReturnCarListener listener) {
        final ReturnCarRequest request = returnCarRequest(order);
        listener.onStartReturnCar();
        // On every path the request phase ends with onRequestSucessed before any outcome callback.
        listener.onRequestStart();
        NetworkManager.getInstance().sendRequest(request, ApiConstants.RETURN_CAR_URL, ReturnCarResponse.class,
                new ResultCallBack<ReturnCarResponse>() {
                    @Override
                    public void onDataReturn(ReturnCarResponse response) {
                        listener.onRequestSucessed();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            // The main page reports a refusal (isBackCar "0") by its code.
                            listener.onReturnCarSucessed(response);
                            ReturnCarInfo info = response.getData();
                            // The company tab hears success only when the data says isBackCar "1";
                            // missing data counts as not returned.
                            reportCompanyReturn(order, info != null && "1".equals(info.getIsBackCar()));
                        } else if (isOfflineBluetoothCar(response == null ? null : response.getMessage(), order.getCar())) {
                            // The same request object is reused, so authorisation gets the
                            // coordinates taken when the return began.
                            returnCarByBluetooth(order, request, listener);
                        } else {
                            showMessage(response == null ? null : response.getMessage());
                            listener.onReturnCarFaild();
                            reportCompanyReturn(order, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        listener.onRequestSucessed();
                        listener.onTimeOutChekerReqequestError();
                        reportCompanyReturn(order, false);
                    }
                });
    }

    /**
     * The return of an offline Bluetooth car: the server authorises it (BLE_AUTH_RETURN_CAR_URL:
     * onAuthStart, onAuthResult), then the car is locked and powered off over Bluetooth and the
     * outcome goes to onReturnCarByBluetooth.
     */
    private void returnCarByBluetooth(final Order order, ReturnCarRequest request, final OnReturnCarListener listener) {
        listener.onAuthStart();
        NetworkManager.getInstance().sendRequest(request, ApiConstants.BLE_AUTH_RETURN_CAR_URL, BleAuthReturnCarResponse.class,
                new ResultCallBack<BleAuthReturnCarResponse>() {
                    @Override
                    public void onDataReturn(BleAuthReturnCarResponse response) {
                        // The main page reports a refusal (isBackCar "0") by its code.
                        listener.onAuthResult(response);
                        // There are three outcomes. A failed answer fails the return. isBackCar
                        // "0" ends it with no Bluetooth command and no onReturnCarFaild. Anything
                        // else, including missing data, sends the Bluetooth return.
                        if (!NetworkManager.getInstance().isSuccess(response)) {
                            showMessage(response == null ? null : response.getMessage());
                            listener.onReturnCarFaild();
                            reportCompanyReturn(order, false);
                        } else if (response.getData() != null && "0".equals(response.getData().getIsBackCar())) {
                            reportCompanyReturn(order, false);
                        } else {
                            sendBluetoothReturn(order, listener);
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        // Null marks an authorisation that got no answer.
                        listener.onAuthResult(null);
                        listener.onTimeOutChekerReqequestError();
                        reportCompanyReturn(order, false);
                    }
                });
    }

    private void sendBluetoothReturn(final Order order, final OnReturnCarListener listener) {
        BluetoothManager bluetooth = BluetoothManager.a();
        // With no Bluetooth manager the return fails here, even though the server already
        // authorised it.
        if (bluetooth == null) {
            listener.onReturnCarFaild();
            reportCompanyReturn(order, false);
            return;
        }
        bluetooth.a(new BluetoothResultListener(ControlOperatorType.COMMEND_RETURN_CAR) {
            @Override
            void onResult(boolean success, String info) {
                ReturnCarInfo returnCarInfo = new ReturnCarInfo();
                // The Bluetooth outcome is reported as a ReturnCarInfo: isBackCar "1" on success,
                // "0" otherwise.
                returnCarInfo.setIsBackCar(success ? "1" : "0");
                returnCarInfo.setMessage(info);
                listener.onReturnCarByBluetooth(returnCarInfo);
                reportCompanyReturn(order, success);
            }
        });
        bluetooth.i(ControlOperatorType.COMMEND_RETURN_CAR);
    }

    /** A company order tells the company-car tab how its return ended. */
    private void reportCompanyReturn(Order order, boolean returned) {
        // Orders that are not company orders, or a missing company-tab listener, make this a
        // no-op.
        if (!order.isCompanyOrder() || AppDataManager.getInstance().getOnBOrderListener() == null) {
            return;
        }
        if (returned) {
            AppDataManager.getInstance().getOnBOrderListener().onBOrderReturnSucesss(order.getOrderID());
        } else {
            AppDataManager.getInstance().getOnBOrderListener().onBOrderReturnFailed();
        }
    }

    private static ReturnCarRequest returnCarRequest(Order order) {
        ReturnCarRequest request = new ReturnCarRequest();
        UserManager.fillUser(request);
        request.setOrderID(order.getOrderID());
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        // Without a last known location the request is sent with no coordinates rather than
        // waiting.
        if (location != null) {
            request.setLatitude(location.getLastLat());
            request.setLongitude(location.getLastLon());
        }
        return request;
    }

    /** Whether the server could not reach the car ([-900]) and the car has Bluetooth to take the command. */
    public static boolean isOfflineBluetoothCar(String message, Car car) {
        // A null message or null car means not offline. The marker alone is not enough without
        // Bluetooth support; for example "x [-900]" with a Bluetooth car gives true.
        return message != null && message.contains(CAR_OFFLINE) && car != null && car.supportBluetooth();
    }

    private void showMessage(String message) {
        // Empty messages or a missing activity show nothing.
        if (!StringUtils.isEmpty(message) && activity != null) {
            ToastUtils.showToast(activity.getApplicationContext(), message);
        }
    }

    /** Hears the outcome of one Bluetooth command once, then stops listening. */
    private abstract static class BluetoothResultListener implements BluetoothManager.OnBluetoothOperatorCarListener {

        /**
         * Only events for this command type finish the listener; events for other commands are
         * ignored.
         */
        private final int commandType;

        BluetoothResultListener(int commandType) {
            this.commandType = commandType;
        }

        abstract void onResult(boolean success, String info);

        private void finish(boolean success, String info) {
            BluetoothManager.a().b(this);
            onResult(success, info);
        }

        @Override
        public void onStartUseCar(boolean isOperatorSucess) {
            if (commandType == ControlOperatorType.COMMEND_START_USE_CAR) {
                // Start and return events carry no text, so info is empty here. Only
                // onOperatorFaild supplies text.
                finish(isOperatorSucess, "");
            }
        }

        @Override
        public void onReturnCar(boolean isOperatorSucess) {
            if (commandType == ControlOperatorType.COMMEND_RETURN_CAR) {
                finish(isOperatorSucess, "");
            }
        }

        /**
         * Events for door, lights and other commands never finish this listener.
         */
        @Override
        public void onOpenDoor(boolean isOperatorSucess) {
        }

        @Override
        public void onLockDoor(boolean isOperatorSucess) {
        }

        @Override
        public void onDoubleLight(boolean isOperatorSucess) {
        }

        @Override
        public void onOtherOperator(boolean isOperatorSucess, String info) {
        }

        @Override
        public void onOperatorFaild(int operatorType, String defaultInfo) {
            // A failure for another command does not end this one.
            if (operatorType == commandType) {
                finish(false, defaultInfo);
            }
        }
    }

    /** How starting a car goes; the Bluetooth start reports as onAuthStart / onAuthResult. */
    public interface OnStartUseCarListener {
        void onAuthStart();

        /**
         * False also covers the case where there is no Bluetooth manager.
         */
        void onAuthResult(boolean sucess);

        /** The start request is sent. */
        void onStartUseCar();

        /** The start request is over (answered, or given up after the time limit). */
        void onRequestSucessed();

        /**
         * This is called only for a server-confirmed start; the Bluetooth start reports through
         * onAuthResult instead.
         */
        void onStartUseCarSucessed(OpenCarDoorResponse response);

        void onStartUseCarFaild();

        /** The start request was not answered in time: the caller asks the server what became of it. */
        void onAuthTimeOut();
    }

    /** How returning a car goes; the Bluetooth return reports as onAuthStart / onAuthResult / onReturnCarByBluetooth. */
    public interface OnReturnCarListener {
        void onAuthStart();

        /**
         * Null when the authorisation got no answer, so implementers must accept null.
         */
        void onAuthResult(BleAuthReturnCarResponse response);

        void onStartReturnCar();

        void onRequestStart();

        void onRequestSucessed();

        /**
         * The response may still carry a refusal (isBackCar "0"); the company tab then hears of a
         * failed return.
         */
        void onReturnCarSucessed(ReturnCarResponse response);

        /**
         * The message is the car's info text: empty on a plain result, the default info on a
         * command failure.
         */
        void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo);

        /** The return request got no answer. */
        void onTimeOutChekerReqequestError();

        /**
         * Also called when no Bluetooth manager exists after the server authorised the return.
         */
        void onReturnCarFaild();
    }
}
