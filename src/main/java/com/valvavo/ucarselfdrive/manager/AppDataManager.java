package com.valvavo.ucarselfdrive.manager;

import java.util.ArrayList;
import java.util.List;

public class AppDataManager {

    private static AppDataManager instance;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    private List<OrderCancleFinishListener> orderCancleFinishListeners = new ArrayList<OrderCancleFinishListener>();
    private StartUseCarListener startUseCarListener;
    private TakePhotoFinishListener takePhotoFinishListener;

    public void addOrderCancelFinishListener(OrderCancleFinishListener listener) {
        orderCancleFinishListeners.add(listener);
    }

    public void removeOrderCancelFinishListener(OrderCancleFinishListener listener) {
        orderCancleFinishListeners.remove(listener);
    }

    public List<OrderCancleFinishListener> getOrderCancleFinishListeners() {
        return orderCancleFinishListeners;
    }

    public StartUseCarListener getStartUseCarListener() {
        return startUseCarListener;
    }

    public void setStartUseCarListener(StartUseCarListener listener) {
        startUseCarListener = listener;
    }

    private OnLoginListener loginListener;
    private com.android.applibrary.manager.OnLoginAnomalyListener loginAnomalyListener;

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public com.android.applibrary.manager.OnLoginAnomalyListener getLoginAnomalyListener() {
        return loginAnomalyListener;
    }

    public TakePhotoFinishListener getTakePhotoFinishListener() {
        return takePhotoFinishListener;
    }

    public void setTakePhotoFinishListener(TakePhotoFinishListener listener) {
        takePhotoFinishListener = listener;
    }

    private OnFacilitySelectListener onFacilitySelectListener;
    private List<OnBookCarPageDataNoticeListener> onBookCarPageDataNoticeListeners = new ArrayList<OnBookCarPageDataNoticeListener>();

    public OnFacilitySelectListener getOnFacilitySelectListener() {
        return onFacilitySelectListener;
    }

    /** Set by the main page, which shows the charging or parking site picked in the list. */
    public void setOnFacilitySelectListener(OnFacilitySelectListener listener) {
        onFacilitySelectListener = listener;
    }

    public void addOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener listener) {
        onBookCarPageDataNoticeListeners.add(listener);
    }

    public void removeOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener listener) {
        onBookCarPageDataNoticeListeners.remove(listener);
    }

    private List<OnLongRentSubmitListener> onLongRentSubmitListeners = new ArrayList<OnLongRentSubmitListener>();
    private OnLongRentCarOperatorListener onLongRentCarOperatorListener;
    private OnLongRentTimeSelectListener onLongRentTimeSelectListener;

    /** Screens waiting for a sign-in; the main page tells them once the user has signed in. */
    private List<OnLoginSucessListener> loginSucessListeners = new ArrayList<OnLoginSucessListener>();

    public void setOnLoginSucessListener(OnLoginSucessListener listener) {
        loginSucessListeners.add(listener);
    }

    /** Registers a screen to hear that a long-rent order was submitted; each call adds one. */
    public void setOnLongRentSubmitListener(OnLongRentSubmitListener listener) {
        onLongRentSubmitListeners.add(listener);
    }

    /**
     * Everyone who hears a long-rent submit: the listeners registered with
     * setOnLongRentSubmitListener, and the car-model screen (its onOrderSubmited).
     */
    public List<OnLongRentSubmitListener> getOnLongRentSubmitListeners() {
        List<OnLongRentSubmitListener> listeners = new ArrayList<OnLongRentSubmitListener>(onLongRentSubmitListeners);
        final OnLongRentCarOperatorListener carOperatorListener = onLongRentCarOperatorListener;
        if (carOperatorListener != null) {
            listeners.add(new OnLongRentSubmitListener() {
                @Override
                public void onLongRentSubmit() {
                    carOperatorListener.onOrderSubmited();
                }
            });
        }
        return listeners;
    }

    public OnLongRentCarOperatorListener getOnLongRentCarOperatorListener() {
        return onLongRentCarOperatorListener;
    }

    /** Set by the long-rent car-model screen. */
    public void setOnLongRentCarOperatorListener(OnLongRentCarOperatorListener listener) {
        onLongRentCarOperatorListener = listener;
    }

    public OnLongRentTimeSelectListener getOnLongRentTimeSelectListener() {
        return onLongRentTimeSelectListener;
    }

    /** Set by the screen that opens the availability calendar, to hear the period chosen there. */
    public void setOnLongRentTimeSelectListener(OnLongRentTimeSelectListener listener) {
        onLongRentTimeSelectListener = listener;
    }
}
