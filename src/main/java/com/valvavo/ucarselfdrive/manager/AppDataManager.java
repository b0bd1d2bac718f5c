package com.valvavo.ucarselfdrive.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide holder through which screens reach each other. A single-slot listener is
 * replaced by the next set call and held until it is set to null. List listeners are held until
 * removed. Only getInstance is synchronized.
 */
public class AppDataManager {

    private static AppDataManager instance;

    /**
     * A single lazily created instance. synchronized stops two threads from each creating one.
     */
    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * An ArrayList accepts the same listener twice, and that listener is then told twice. remove
     * drops only one occurrence.
     */
    private List<OrderCancleFinishListener> orderCancleFinishListeners = new ArrayList<OrderCancleFinishListener>();
    private StartUseCarListener startUseCarListener;
    private TakePhotoFinishListener takePhotoFinishListener;

    public void addOrderCancelFinishListener(OrderCancleFinishListener listener) {
        orderCancleFinishListeners.add(listener);
    }

    public void removeOrderCancelFinishListener(OrderCancleFinishListener listener) {
        orderCancleFinishListeners.remove(listener);
    }

    /**
     * This is the live list, not a copy. Changing it changes the registrations.
     */
    public List<OrderCancleFinishListener> getOrderCancleFinishListeners() {
        return orderCancleFinishListeners;
    }

    public StartUseCarListener getStartUseCarListener() {
        return startUseCarListener;
    }

    public void setStartUseCarListener(StartUseCarListener listener) {
        startUseCarListener = listener;
    }

    /** The main page's answer to signing in and out; the login screen and sign-out reach it. */
    private LoginStateCallback loginStateCallback;
    private com.android.applibrary.manager.OnLoginAnomalyListener loginAnomalyListener;

    /**
     * One field serves both login getters. LoginStateCallback is an OnLoginListener, so
     * getLoginListener and getLoginOutListener return the same object.
     */
    public void setLoginStateCallback(LoginStateCallback callback) {
        loginStateCallback = callback;
    }

    public OnLoginListener getLoginListener() {
        return loginStateCallback;
    }

    public LoginStateCallback getLoginOutListener() {
        return loginStateCallback;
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

    /** The main page; it is also who hears the charging or parking site picked in the facilities list. */
    private UseCarListener mainPageListener;
    private List<OnBookCarPageDataNoticeListener> onBookCarPageDataNoticeListeners = new ArrayList<OnBookCarPageDataNoticeListener>();

    public UseCarListener getMainPageListener() {
        return mainPageListener;
    }

    public void setMainPageListener(UseCarListener listener) {
        mainPageListener = listener;
    }

    /**
     * This is the same object as getMainPageListener, seen as the facility listener. It is null
     * until the main page sets it.
     */
    public OnFacilitySelectListener getOnFacilitySelectListener() {
        return mainPageListener;
    }

    public void addOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener listener) {
        onBookCarPageDataNoticeListeners.add(listener);
    }

    public void removeOnBookCarPageDataNoticeListener(OnBookCarPageDataNoticeListener listener) {
        onBookCarPageDataNoticeListeners.remove(listener);
    }

    public List<OnBookCarPageDataNoticeListener> getOnBookCarPageDataNoticeListeners() {
        return onBookCarPageDataNoticeListeners;
    }

    private List<OnLongRentSubmitListener> onLongRentSubmitListeners = new ArrayList<OnLongRentSubmitListener>();
    private OnLongRentCarOperatorListener onLongRentCarOperatorListener;
    private OnLongRentTimeSelectListener onLongRentTimeSelectListener;

    /** Screens waiting for a sign-in; the main page tells them once the user has signed in. */
    private List<OnLoginSucessListener> loginSucessListeners = new ArrayList<OnLoginSucessListener>();

    /**
     * The same listener added twice is told twice.
     */
    public void addOnLoginSucessListener(OnLoginSucessListener listener) {
        loginSucessListeners.add(listener);
    }

    /**
     * This is the live list, not a copy.
     */
    public List<OnLoginSucessListener> getLoginSucessListeners() {
        return loginSucessListeners;
    }

    /** Screens that drop what belongs to the user once the user has signed out. */
    private List<OnLogoutListener> logoutListeners = new ArrayList<OnLogoutListener>();

    public void addOnLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void removeOnLogoutListener(OnLogoutListener listener) {
        logoutListeners.remove(listener);
    }

    public List<OnLogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    /** Registers a screen to hear that a long-rent order was submitted; each call adds one. */
    public void addOnLongRentSubmitListener(OnLongRentSubmitListener listener) {
        // Duplicates are kept, so a listener added twice hears each submit twice.
        onLongRentSubmitListeners.add(listener);
    }

    public void removeOnLongRentSubmitListener(OnLongRentSubmitListener listener) {
        onLongRentSubmitListeners.remove(listener);
    }

    /**
     * Everyone who hears a long-rent submit: the listeners registered with
     * addOnLongRentSubmitListener, and the car-model screen (its onOrderSubmited).
     */
    public List<OnLongRentSubmitListener> getOnLongRentSubmitListeners() {
        // A fresh copy on every call, so adding to or removing from the result does not change the
        // registrations.
        List<OnLongRentSubmitListener> listeners = new ArrayList<OnLongRentSubmitListener>(onLongRentSubmitListeners);
        // The listener is read once into a final local, so the wrapper calls whichever screen was
        // set at this moment even if it is replaced later.
        final OnLongRentCarOperatorListener carOperatorListener = onLongRentCarOperatorListener;
        if (carOperatorListener != null) {
            // A new wrapper is made on each call, so removeOnLongRentSubmitListener can never
            // remove it. The car-model screen stops hearing submits only after
            // setOnLongRentCarOperatorListener(null).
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

    /** The main page: restarts the booking countdown; the booked-order panel asks for it. */
    private CountDownTimeUpdateListener countDownTimeUpdateListener;

    public void setCountDownTimeUpdateListener(CountDownTimeUpdateListener listener) {
        countDownTimeUpdateListener = listener;
    }

    public CountDownTimeUpdateListener getCountDownTimeUpdateListener() {
        return countDownTimeUpdateListener;
    }

    /** The booked-order panel: shows the countdown. */
    private CountDownListener countDownListener;

    public void setCountDownListener(CountDownListener listener) {
        countDownListener = listener;
    }

    public CountDownListener getCountDownListener() {
        return countDownListener;
    }

    /** The map: shows the countdown on the booked car's marker. */
    private CountDownListener extraCountDownListener;

    public void setExtraCountDownListener(CountDownListener listener) {
        extraCountDownListener = listener;
    }

    public CountDownListener getExtraCountDownListener() {
        return extraCountDownListener;
    }

    /** The booked-order panel: shows how long a started order has been charging. */
    private CountUpTimeListener countUpTimeListener;

    public void setCountUpTimeListener(CountUpTimeListener listener) {
        countUpTimeListener = listener;
    }

    public CountUpTimeListener getCountUpTimeListener() {
        return countUpTimeListener;
    }

    /** The main page: applies the order's live state from the order poll. */
    private OnUseCarInfoUpdataListener onUseCarInfoUpdataListener;

    public void setOnUseCarInfoUpdataListener(OnUseCarInfoUpdataListener listener) {
        onUseCarInfoUpdataListener = listener;
    }

    public OnUseCarInfoUpdataListener getOnUseCarInfoUpdataListener() {
        return onUseCarInfoUpdataListener;
    }

    /** The in-use panel: shows the car's live state the main page passes on. */
    private OnUseCarInfoUpdataListener useCarInfoUpdataListener;

    public void setUseCarInfoUpdataListener(OnUseCarInfoUpdataListener listener) {
        useCarInfoUpdataListener = listener;
    }

    public OnUseCarInfoUpdataListener getUseCarInfoUpdataListener() {
        return useCarInfoUpdataListener;
    }

    /** The order panel shown: hears that the car was returned. */
    private OrderStatusListener orderStatusListener;

    public void setOrderStatusListener(OrderStatusListener listener) {
        orderStatusListener = listener;
    }

    public OrderStatusListener getOrderStatusListener() {
        return orderStatusListener;
    }

    /** The company-car tab: hears that the current order changed on the server. */
    private OrderChangedListener orderChangedListener;

    public void setOrderChangedListener(OrderChangedListener listener) {
        orderChangedListener = listener;
    }

    public OrderChangedListener getOrderChangedListener() {
        return orderChangedListener;
    }

    /** The booked-order panel: hears that the free booking time ran out. */
    private OrderCountDownFinishedListener orderCountDownFinishedListener;

    public void setOrderCountDownFinishedListener(OrderCountDownFinishedListener listener) {
        orderCountDownFinishedListener = listener;
    }

    public OrderCountDownFinishedListener getOrderCountDownFinishedListener() {
        return orderCountDownFinishedListener;
    }

    /** The station panel: hears that a car was booked. */
    private CarBookedListener carBookedListener;

    public void setCarBookedListener(CarBookedListener listener) {
        carBookedListener = listener;
    }

    public CarBookedListener getCarBookedListener() {
        return carBookedListener;
    }

    /** The booked-order panel: loads the car again. */
    private CarInfoUpdateListener carInfoUpdateListener;

    public void setCarInfoUpdateListener(CarInfoUpdateListener listener) {
        carInfoUpdateListener = listener;
    }

    public CarInfoUpdateListener getCarInfoUpdateListener() {
        return carInfoUpdateListener;
    }

    /** The booked-order panel: hears that the pre-authorisation completed. */
    private PreAuthorListener preAuthorListener;

    public void setPreAuthorListener(PreAuthorListener listener) {
        preAuthorListener = listener;
    }

    public PreAuthorListener getPreAuthorListener() {
        return preAuthorListener;
    }

    /** The main page: shows why a return was refused. */
    private ReturnCarFaildListener returnCarFailListener;

    public void setReturnCarFailListener(ReturnCarFaildListener listener) {
        returnCarFailListener = listener;
    }

    public ReturnCarFaildListener getReturnCarFailListener() {
        return returnCarFailListener;
    }

    /** The in-use panel: shows a refused return the main page passes on. */
    private ReturnCarFaildListener returnCarFaildListener;

    public void setReturnCarFaildListener(ReturnCarFaildListener listener) {
        returnCarFaildListener = listener;
    }

    public ReturnCarFaildListener getReturnCarFaildListener() {
        return returnCarFaildListener;
    }

    /** The booked-order panel: shows the driving route to the car. */
    private DriveRouteListener driveRouteListener;

    public void setDriveRouteListener(DriveRouteListener listener) {
        driveRouteListener = listener;
    }

    public DriveRouteListener getDriveRouteListener() {
        return driveRouteListener;
    }

    /** The booked-order panel: shows the walking route to the car. */
    private WalkRouteListener walkRouteListener;

    public void setWalkRouteListener(WalkRouteListener listener) {
        walkRouteListener = listener;
    }

    public WalkRouteListener getWalkRouteListener() {
        return walkRouteListener;
    }

    /** The main page: hears the routes a route search found. */
    private RouteSearchCallback routeSearchCallback;

    public void setRouteSearchCallback(RouteSearchCallback listener) {
        routeSearchCallback = listener;
    }

    public RouteSearchCallback getRouteSearchCallback() {
        return routeSearchCallback;
    }

    /** The main page: hears that navigation has started. */
    private com.valvavo.ucarselfdrive.navi.NaviCallback naviCallback;

    public void setNaviCallback(com.valvavo.ucarselfdrive.navi.NaviCallback listener) {
        naviCallback = listener;
    }

    public com.valvavo.ucarselfdrive.navi.NaviCallback getNaviCallback() {
        return naviCallback;
    }

    /** The photo guide: closes when its order ended. */
    private TakePhotoListener takePhotoListener;

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public TakePhotoListener getTakePhotoListener() {
        return takePhotoListener;
    }

    /** The time-share tab: loads the promotions again after sign-in. */
    private ActivitysUpdateListener activitysUpdateListener;

    /**
     * A single slot. TimeFragment clears it on destroy only if it still holds its own listener.
     */
    public void setActivitysUpdateListener(ActivitysUpdateListener listener) {
        activitysUpdateListener = listener;
    }

    public ActivitysUpdateListener getActivitysUpdateListener() {
        return activitysUpdateListener;
    }

    /** The main page: refreshes the user once a certificate or authorisation completed. */
    private CertUploadAndAuthCompletedListener certUploadAndAuthCompletedListener;

    public void setCertUploadAndAuthCompletedListener(CertUploadAndAuthCompletedListener listener) {
        certUploadAndAuthCompletedListener = listener;
    }

    public CertUploadAndAuthCompletedListener getCertUploadAndAuthCompletedListener() {
        return certUploadAndAuthCompletedListener;
    }

    /** The main page: shows the start-use result once the car-control guide was read. */
    private NoticeUseCarSuccessAfterTeacher noticeUseCarSuccessAfterTeacher;

    public void setNoticeUseCarSuccessAfterTeacher(NoticeUseCarSuccessAfterTeacher listener) {
        noticeUseCarSuccessAfterTeacher = listener;
    }

    public NoticeUseCarSuccessAfterTeacher getNoticeUseCarSuccessAfterTeacher() {
        return noticeUseCarSuccessAfterTeacher;
    }

    /** The main page: follows the booked-order panel folding. */
    private OnAOrderBookingPanalLayoutChangedListener onAOrderBookingPanalLayoutChangedListener;

    public void setOnAOrderBookingPanalLayoutChangedListener(OnAOrderBookingPanalLayoutChangedListener listener) {
        onAOrderBookingPanalLayoutChangedListener = listener;
    }

    public OnAOrderBookingPanalLayoutChangedListener getOnAOrderBookingPanalLayoutChangedListener() {
        return onAOrderBookingPanalLayoutChangedListener;
    }

    /** The main page: follows the in-use panel folding. */
    private OnUsingOrderPanleLayoutChangeListener onUsingOrderPanleLayoutChangeListener;

    public void setOnUsingOrderPanleLayoutChangeListener(OnUsingOrderPanleLayoutChangeListener listener) {
        onUsingOrderPanleLayoutChangeListener = listener;
    }

    public OnUsingOrderPanleLayoutChangeListener getOnUsingOrderPanleLayoutChangeListener() {
        return onUsingOrderPanleLayoutChangeListener;
    }

    /** The main page: hears how returning a company order ended. */
    private OnBOrderListener onBOrderListener;

    public void setOnBOrderListener(OnBOrderListener listener) {
        onBOrderListener = listener;
    }

    public OnBOrderListener getOnBOrderListener() {
        return onBOrderListener;
    }

    /** The main page: makes sure a user is signed in. */
    private OnLoginCheckerLister onLoginCheckerLister;

    public void setOnLoginCheckerLister(OnLoginCheckerLister listener) {
        onLoginCheckerLister = listener;
    }

    public OnLoginCheckerLister getOnLoginCheckerLister() {
        return onLoginCheckerLister;
    }

    /** The main page: shows the estimated fee of the car picked. */
    private OnNoticeCarParkingFee onNoticeCarParkingFee;

    public void setOnNoticeCarParkingFee(OnNoticeCarParkingFee listener) {
        onNoticeCarParkingFee = listener;
    }

    public OnNoticeCarParkingFee getOnNoticeCarParkingFee() {
        return onNoticeCarParkingFee;
    }

    /** The main page: loads the operator and the tabs again. */
    private OnRefushTabTitleListener onRefushTabTitleListener;

    public void setOnRefushTabTitleListener(OnRefushTabTitleListener listener) {
        onRefushTabTitleListener = listener;
    }

    public OnRefushTabTitleListener getOnRefushTabTitleListener() {
        return onRefushTabTitleListener;
    }

    /** The main page: closes the bottom panels when one is slid away. */
    private OnSlideDrawListener onSlideDrawListener;

    /**
     * FaciliesInfoFragment checks this for null before each call. With no listener set, the panel
     * opens and closes without telling the main page.
     */
    public void setOnSlideDrawListener(OnSlideDrawListener listener) {
        onSlideDrawListener = listener;
    }

    public OnSlideDrawListener getOnSlideDrawListener() {
        return onSlideDrawListener;
    }

    /** The main page: goes on once a guide was read. */
    private OnTeacherGuideCompeletedListener onTeacherGuideCompeletedListener;

    public void setOnTeacherGuideCompeletedListener(OnTeacherGuideCompeletedListener listener) {
        onTeacherGuideCompeletedListener = listener;
    }

    public OnTeacherGuideCompeletedListener getOnTeacherGuideCompeletedListener() {
        return onTeacherGuideCompeletedListener;
    }

    /** The main page: shows the user's place once the trip started. */
    private StartTripListener startTripListener;

    public void setStartTripListener(StartTripListener listener) {
        startTripListener = listener;
    }

    public StartTripListener getStartTripListener() {
        return startTripListener;
    }

    /** The main page: refreshes the drawer once the profile changed. */
    private UserInfoEditListener userInfoEditListener;

    public void setUserInfoEditListener(UserInfoEditListener listener) {
        userInfoEditListener = listener;
    }

    public UserInfoEditListener getUserInfoEditListener() {
        return userInfoEditListener;
    }

    /** The company-car tab: hears how starting a company car ended. */
    private List<OnBOrderUseCarListener> bOrderUseCarListeners = new ArrayList<OnBOrderUseCarListener>();

    /**
     * Duplicates are kept. Each add needs a matching remove.
     */
    public void addBOrderUseCarListener(OnBOrderUseCarListener listener) {
        bOrderUseCarListeners.add(listener);
    }

    public void removeBOrderUseCarListener(OnBOrderUseCarListener listener) {
        bOrderUseCarListeners.remove(listener);
    }

    /**
     * This is the live list, not a copy.
     */
    public List<OnBOrderUseCarListener> getBOrderUseCarListeners() {
        return bOrderUseCarListeners;
    }
}
