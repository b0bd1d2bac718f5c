package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.common.permission.PermissionHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.DeviceUtil;
import com.android.applibrary.utils.LogUtil;
import com.android.applibrary.utils.SharedPreferencesUtil;
import com.android.applibrary.utils.StringUtil;
import com.android.applibrary.utils.TimeUtil;
import com.android.applibrary.utils.ToastUtil;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadUserOpenAppRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.LoginStateCallback;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.navi.NaviCallback;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;
import java.util.List;

public class MainActivity extends BaseMapActivity {
    private static final String RENT_TYPE_LABEL_4 = "以租代售";

    private NoticeDialog noticeDialog;
    private RelativeLayout carInfoLayout;
    private LinearLayout bCustomerLayout;
    private LinearLayout bottomBarLayout;
    private CarControllFragment carControlFragment;
    private DrawerLayout drawerLayout;
    private LinearLayout menuContainer;

    private ImageView menuImage;
    private ImageView bannerImageView;

    private OrderInfoDialog orderInfoDialog;
    private LinearLayout bottomRightLayout;
    private LinearLayout bottomLeftLayout;
    private ImageButton scanButton;
    private View bottomOverlayView;
    private TextView bottomTipText;
    private ImageButton backButton;
    private ImageButton leftButton;
    private ImageView locationBadgeView;
    private ImageButton locationButton, checkMarkersFlag;
    private List<String> pageTitles;
    private LinearLayout bottomBar;
    private List<Integer> guideStepIds;
    private CarBookedOrderFragment bookedOrderFragment;
    private boolean bottomPanelHidden = false;
    private long lastBackPressTime = 0l;
    private LinearLayout backToInitStatusLayout;
    private int currentTabType;

    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private Handler handler = new Handler();
    private Runnable pendingRunnable;

    // 计时器
    private CountDownTask countDownTask;
    private UsedTimeTicker chargingTimeTask;
    private Handler backgroundHandler;
    private Interpolator interpolator = null;
    private boolean hasOrderOnStart = false;
    private int currentStatus = -1;
    private boolean autoLocateEnabled = true;

    private boolean hasMainActivities = false;

    /**
     * Counts the current order's used time up by one second per run on the main handler. Only one
     * chain should be live at a time; startChargingTimer and stopChargingTimer keep to this by
     * removing the previous instance first.
     */
    private class UsedTimeTicker implements Runnable {

        @Override
        public void run() {
            if (OrderManager.getInstance().isOrderStarted()
                    && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                String timeStr = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                if (!StringUtil.isEmpty(timeStr)) {
                    // The used time is held as a string of milliseconds and is advanced by exactly
                    // one tick of 1000 ms. Long.valueOf throws NumberFormatException if the stored
                    // string is not a plain number.
                    long time = Long.valueOf(timeStr);
                    time = time + 1000l;
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(time));
                    if (AppDataManager.getInstance().getCountUpTimeListener() != null) {
                        // The listener receives whole seconds, so 65000 ms is passed as 65 before
                        // formatting.
                        AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtil.formatDuration(
                                Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
                    }
                    // The ticker re-posts itself only while the order is started, auto-charging
                    // and has a used time. Once any of these stops holding, the chain ends on its
                    // own, without a removeCallbacks.
                    handler.postDelayed(chargingTimeTask, 1000l);
                }
            }
        }
    }

    /**
     * Refuses to capture any view, which disables dragging for a DragHelper using this callback.
     */
    private class BlockingTouchListener extends DragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointId) {
            return false;
        }
    }

    private void onOrderBooked(Order order) {
        // The countdown starts only for an order that has a count time and has not already passed
        // its booking timeout.
        if (OrderManager.getInstance().getCurrentOrder() != null
                && !TextUtils.isEmpty(OrderManager.getInstance().getCurrentOrder().getCountTime())
                && !OrderManager.getInstance().isBookedTimeOut()) {
            startCountDown();
        }
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
        if (AppDataManager.getInstance().getCarBookedListener() != null) {
            AppDataManager.getInstance().getCarBookedListener().onCarBookedSucess(order);
        }
    }

    public void showOrderDialog(Order order) {
        if (orderInfoDialog == null) {
            orderInfoDialog = new OrderInfoDialog(this, order);
            orderInfoDialog.show();
        } else {
            // A dialog the user has cancelled is not shown again for later orders. The dialog
            // keeps the order it was first built with.
            if (!orderInfoDialog.isShowing() && !orderInfoDialog.isCanceledByUser()) {
                orderInfoDialog.show();
            }
        }
    }

    private void startCountDown() {
        // parseLong throws on a null or non-numeric count time. onOrderBooked checks for empty
        // before calling this.
        if (OrderManager.getInstance().getCurrentOrder() != null
                && Long.parseLong(OrderManager.getInstance().getCurrentOrder().getCountTime()) > 0) {
            // The previous countdown is removed before a new one is posted, so repeated bookings
            // never run two countdowns at once.
            handler.removeCallbacks(countDownTask);
            countDownTask = new CountDownTask();
            handler.postDelayed(countDownTask, 1000);
        }
    }

    private void startChargingTimer() {
        if (OrderManager.getInstance().isOrderStarted()
                && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
            // Any earlier ticker is removed before a new one is posted. Otherwise two chains would
            // both add 1000 ms per second and double the counted time.
            if (chargingTimeTask != null) {
                handler.removeCallbacks(chargingTimeTask);
            }
            chargingTimeTask = new UsedTimeTicker();
            handler.postDelayed(chargingTimeTask, 1000l);
        }
    }

    private void stopChargingTimer() {
        if (chargingTimeTask != null) {
            handler.removeCallbacks(chargingTimeTask);
        }
    }

    private void cancelOrder(String orderId) {
        String carId = OrderManager.getInstance().getCurrentOrder() == null ? ""
                : OrderManager.getInstance().getCurrentOrder().getCarID();
        if (!StringUtil.isEmpty(orderId)) {
            OrderManager.getInstance().requestCancelInfo(orderId, carId,
                    new OrderManager.OnOrderCancleInfoGettedListener() {
                @Override
                public void onStartRequest() {
                    showLoadingDialog("");
                }

                @Override
                public void onRequestFinished() {
                    dismissLoadingDialog();
                    // The order data is refreshed 5000 ms after the cancel info request finishes,
                    // rather than at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.getInstance().refreshOrderData();
                        }
                    }, 5000l);
                }

                @Override
                public void onCancleInfoGetted(String info) {
                    dismissLoadingDialog();
                    showCancelInfoDialog(info);
                }
            });
        }
    }

    private void showCancelInfoDialog(String info) {
        if (!TextUtils.isEmpty(info)) {
            IosAlertDialog dialog = new IosAlertDialog(this);
            dialog.builder().setTitle(getResources().getString(R.string.cancle_order_str)).setMsg(info)
                    .setPositiveButton(getResources().getString(R.string.yes_i_know_str),
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * 取消订单
     */
    private void requestOrderCancel(final Order order) {
        OrderCancleRequest request = new OrderCancleRequest();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        request.setVerifyTokenUrl(ApiConstants.CANCEL_ORDER_TOKEN_URL);
        // getUserInfo is used without a null check, so this must only be called for a logged-in
        // user.
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setOrderID(order.getOrderID());
        request.setDevID(order.getDevID());
        showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(request, ApiConstants.CANCEL_ORDER_URL, OrderCancleResponse.class,
                new ResultCallBack<OrderCancleResponse>() {
            @Override
            public void onDataReturn(OrderCancleResponse data) {
                dismissLoadingDialog();
                // Nothing is done locally on a failed response beyond hiding the loading dialog,
                // so the order stays as it was.
                if (NetworkManager.getInstance().isSuccess(data)) {
                    // The order id is read before resetOrderState clears the current order, so the
                    // cancel-reason dialog still gets the id.
                    String orderId = order.getOrderID();
                    stopChargingTimer();
                    resetOrderState(false);
                    // The cancel-reason dialog is shown only when the response data asks for it.
                    // Otherwise the server message is shown, and only if it is non-empty.
                    if (data.getData() != null && data.getData().isOpenOrderCancleReason()) {
                        CancleOrderInfoDialog dialog = new CancleOrderInfoDialog(MainActivity.this, data, orderId, null);
                        dialog.show();
                    } else {
                        showCancelInfoDialog(data.getMessage());
                    }
                    if (OrderManager.getInstance().getOrderUpdateListener() != null) {
                        OrderManager.getInstance().getOrderUpdateListener().onOrderUpdate();
                    }
                }
            }
        });
    }

    private void resetOrderState(boolean needCommand) {
        DataAndMarkerManager.getInstance().setOrderMode(false);
        Order order = OrderManager.getInstance().getCurrentOrder();
        // Company orders that are booked, in use or returning are reset through the main page
        // listener. If that listener is null, the current order is left in place. All other orders
        // are reset and the tabs refreshed directly.
        if (order != null && order.isCompanyOrder() && (OrderManager.getInstance().isBookedStatus(order)
                || OrderManager.getInstance().isUsingStatus(order) || OrderManager.getInstance().isReturningStatus(order))) {
            if (AppDataManager.getInstance().getMainPageListener() != null) {
                OrderManager.getInstance().resetCurrentOrder();
                AppDataManager.getInstance().getMainPageListener().resetMainPageStatus(1);
            }
        } else {
            OrderManager.getInstance().resetCurrentOrder();
            updateAllTabs();
        }

        // The take-photo listener is finished only when the stored flag is false or absent.
        if (!SharedPreferencesUtil.getBoolean(this, "main_activity_take_photo_use_car")) {
            if (AppDataManager.getInstance().getTakePhotoListener() != null) {
                AppDataManager.getInstance().getTakePhotoListener().onFinsh();
            }
        }
        showMarkersForUser();
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        LocationAndMapManager.getInstance().removeLocationChangeListener(locationChangeListener);
        stopCountUpTimer();
        dismissTopFragment();

        if (AppDataManager.getInstance().getOrderCancleFinishListeners() != null) {
            for (int i = 0, len = AppDataManager.getInstance().getOrderCancleFinishListeners().size(); i < len; i++) {
                ((OrderCancleFinishListener) AppDataManager.getInstance().getOrderCancleFinishListeners().get(i))
                        .onOrderCancleFinished();
                // a listener may unregister itself while being notified
                if (AppDataManager.getInstance().getOrderCancleFinishListeners().size() < len) {
                    len = AppDataManager.getInstance().getOrderCancleFinishListeners().size();
                    i--;
                }
            }
        }

        // When needCommand is set, the markers are redrawn again 8000 ms after the reset. The
        // runnable also removes itself from the handler.
        if (needCommand) {
            dismissStartDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarkersForUser();
                    handler.removeCallbacks(this);
                }
            }, 8000l);
        }
        backToInitStatusLayout.setVisibility(View.GONE);
        BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
    }

    private void resetMainPage(int orderType) {
        OrderManager.getInstance().setOrderRefreshEnabled(false);
        setCarUsingState(false);
        // The flag and status are set only for the duration of updateAllTabs, then restored to
        // false and -1. This lets the tabs see this order type for this one refresh only.
        hasOrderOnStart = true;
        currentStatus = orderType;
        updateAllTabs();
        hasOrderOnStart = false;
        currentStatus = -1;
        scanButton.setVisibility(View.GONE);
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        scanButton.setImageResource(R.drawable.home_square_scan_button);
    }

    private void finishOrderUse() {
        // The finished status written depends on the order type. Tabs and markers below read this
        // status, so it is set before they refresh.
        if (OrderManager.getInstance().isAlternateOrderType()) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("13");
        } else {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("5");
        }
        DataAndMarkerManager.getInstance().setOrderMode(false);
        updateAllTabs();
        showMarkersForUser();
        DataAndMarkerManager.getInstance().refreshMarkers();
        checkMarkersFlag.setVisibility(View.VISIBLE);
        bottomTipText.setVisibility(View.GONE);
        dismissTopFragment();
        clearPendingOrder(true);
        hideCarUsingNotice();
        if (ChargeManager.getInstance().isCharging()) {
            ChargeManager.getInstance().setCharging(false);
            ChargeManager.getInstance().setChargingInfo((ChargingInfo) null);
        }
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        scanButton.setVisibility(View.GONE);
        backToInitStatusLayout.setVisibility(View.GONE);
        scanButton.setImageResource(R.drawable.home_square_scan_button);
        scanButton.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out));
        OrderManager.getInstance().refreshOrderData();
        // The command id is captured now, so the delayed call 5000 ms later uses this order's id
        // even if the current order has changed by then.
        final int commandId = OrderManager.getInstance().getCommandId();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothManager.a().c(commandId);
            }
        }, 5000l);

        // Order refresh is turned back on only at the end, after resetMainPage may have turned it
        // off.
        OrderManager.getInstance().setOrderRefreshEnabled(true);
    }

    private void onOrderCompleted() {
        if (OrderManager.getInstance().getCurrentOrder() != null) {
            // The status is set only when a current order exists, but markOrderCompleted and the
            // refresh run either way.
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        OrderManager.getInstance().markOrderCompleted();
        hideCarControlFragment();
        DataAndMarkerManager.getInstance().setOrderMode(true);
        OrderManager.getInstance().refreshOrderData();
    }

    /**
     * 上传APP打开信息
     */
    private void uploadOpenAppInfo(AMapLocation location) {
        // The open-app info is uploaded at most once. The flag is set before the request is sent,
        // so a failed request is not retried here.
        if (!AppConfigManager.getInstance().isOpenAppUploaded() && location != null
                && UserManager.getInstance().isLogin()) {
            AppConfigManager.getInstance().setOpenAppUploaded(true);
            UploadUserOpenAppRequest request = new UploadUserOpenAppRequest();
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
            request.setLastimei(DeviceUtil.getImei());
            // The GPS position is sent as "longitude,latitude", in that order.
            request.setLastgps(String.valueOf(location.getLongitude()) + "," + String.valueOf(location
                    .getLatitude()));
            NetworkManager.getInstance().sendRequest(request, ApiConstants.UPLOAD_OPEN_APP_URL, BaseResponse.class,
                    new ResultCallBack() {
                @Override
                public void onDataReturn(Object data) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Closing the drawer also passes the event to the superclass. The exit check runs
                // only when no drawer or top fragment takes the key.
                result = super.onKeyDown(keyCode, event);
            } else if (dismissTopFragment()) {
                if (!getSupportFragmentManager().getFragments().contains(carControlFragment) && OrderManager
                        .getInstance().isOrderUsing()) {
                    showCarControlFragment();
                }
                if ((OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isBookedTimeOut())
                        && !getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
                    showCarBookedOrderFragment();
                    DataAndMarkerManager.getInstance().showBookedCarMarker();
                    DataAndMarkerManager.getInstance().showBookedCarRoute();
                }
            } else {
                // Two back presses within 2000 ms exit. The first press only shows a hint and
                // records its time. For example, a first press at t=0 and a second at t=1500 exit,
                // while a second at t=2500 shows the hint again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000l) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.app_exit_press_again), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    // After finish(), the process is also killed and the VM exits, so no singleton
                    // manager state carries over to the next launch.
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                    System.exit(0);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void registerNaviListener() {
        AppDataManager.getInstance().setNaviCallback(new NaviCallback() {
            @Override
            public void onNaviFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void registerRouteSearchListener() {
        AppDataManager.getInstance().setRouteSearchCallback(new RouteSearchCallback(1) {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code, int mode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code, int mode) {
                // Only results for mode 1 are forwarded. Other modes are ignored.
                if (mode == 1) {
                    if (AppDataManager.getInstance().getDriveRouteListener() != null) {
                        AppDataManager.getInstance().getDriveRouteListener().onDrvieRouteSearched(result, code);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code, int mode) {
                if (mode == 1) {
                    LogUtil.d("route_searched", "route_searched i = " + code);
                    DataAndMarkerManager.getInstance().drawWalkRoute(result, code, mode);
                    if (AppDataManager.getInstance().getWalkRouteListener() != null) {
                        AppDataManager.getInstance().getWalkRouteListener().onWalkRouteSearched(result, code);
                    }
                }
            }
        });
    }

    /**
     * 判断用户是否已经登录，如果未登录，去登录页面；如果已经登录，返回ture，根据实际需求进行页面跳转。
     *
     * @return true 代表已登录，可以跳转到activity；false代表未登录，会自行跳转到登录界面。
     */
    private boolean ensureLoggedIn(boolean needUpdate, boolean needInfoTip) {
        // Returns true only when already logged in. When logged out, the login screen is opened
        // only if login is forced or the helper reports it is needed. Otherwise this returns false
        // and does not navigate.
        boolean result = false;
        // The login callback is re-registered on every call, so it always carries the latest
        // needUpdate value.
        registerLoginListener(needUpdate);
        if (!UserManager.getInstance().isLogin()) {
            Intent in = new Intent(this, LoginActivity.class);
            if (AppConfigManager.getInstance().isForceLogin()
                    || UserDataHelper.getInstance(getApplicationContext()).checkNeedLogin(this, false)) {
                startActivity(in);
                overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                if (needInfoTip) {
                    ToastUtil.showMessage(this, getString(R.string.you_have_not_login_please_login_str));
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    private void registerLoginListener(final boolean needUpdate) {
        AppDataManager.getInstance().setLoginStateCallback(new LoginStateCallback(needUpdate) {
            @Override
            public void onLoginSuccess() {
                //打开滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                UserDataHelper.getInstance(getApplicationContext()).requestUserInfo(null, new String[]{});

                updateLoginViews();
                initAfterLogin();

                showMarkersForUser();
                updateAllTabs();
                if (AppDataManager.getInstance().getActivitysUpdateListener() != null) {
                    AppDataManager.getInstance().getActivitysUpdateListener().updateActivitys();
                }
                //获取个人用户余额
                UserDataHelper.getInstance((Context) MainActivity.this)
                        .requestUserBalance((UserDataHelper.OnUserBlanceGettedListener) null);

                OrderManager.getInstance().requestOrderList();
                loadUserData();
                //获取配置文件
                SettingsDataHelp.getInstance().setOnSettingsDataUpdateListener(
                        new SettingsDataHelp.OnSettingsDataUpdateListener() {
                    @Override
                    public void onSettingsDataUpated(SettingsDatas data) {
                        // The back button is shown only once settings arrive with a non-empty
                        // service phone.
                        if (!StringUtil.isEmpty(data.severPhone)) {
                            backButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                SettingsDataHelp.getInstance().requestSettingsData();
                if (AppDataManager.getInstance().getLoginSucessListeners() != null
                        && !AppDataManager.getInstance().getLoginSucessListeners().isEmpty()) {
                    for (OnLoginSucessListener listener : AppDataManager.getInstance().getLoginSucessListeners()) {
                        listener.onLoginSucess();
                    }
                }
            }

            @Override
            public void onLogout() {
                UserDataHelper.getInstance((Context) MainActivity.this).clearUserData();
                AppConfigManager.getInstance().clear();
                DataAndMarkerManager.getInstance().setOrderMode(false);
                BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
                if (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isBookedTimeOut()
                        || OrderManager.getInstance().isOrderUsing() || OrderManager.getInstance().isOrderWaitingPay()) {
                    // The main page listener is used here without a null check whenever any order
                    // is active.
                    AppDataManager.getInstance().getMainPageListener().onCleanCurrentOrder();
                }
                showMarkersForUser();
                drawerLayout.closeDrawers();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                menuImage.setImageResource(R.drawable.user_default_head_icon);
                bottomBar.setVisibility(View.GONE);
                locationBadgeView.setVisibility(View.GONE);
                scanButton.setVisibility(View.GONE);
                scanButton.setImageResource(R.drawable.home_square_scan_button);
                bCustomerLayout.setVisibility(View.GONE);
                // Logout resets all panel and visibility state to its initial values, so a later
                // login starts from a clean main page.
                bottomPanelHidden = false;
                updateAllTabs();
                setFirstPanelVisible(true);
                setSecondPanelVisible(true);
                SharedPreferencesUtil.putBoolean(MainActivity.this, "isFirstShowRule", false);
                hideCarUsingNotice();
                BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
                if (AppDataManager.getInstance().getLogoutListeners() != null
                        && !AppDataManager.getInstance().getLogoutListeners().isEmpty()) {
                    for (OnLogoutListener listener : AppDataManager.getInstance().getLogoutListeners()) {
                        listener.onLogout();
                    }
                }
                OrderManager.getInstance().setOrderRefreshEnabled(true);
            }
        });
    }

    private void checkLocationServices() {
        // The GPS prompt appears only when location permission is already granted but GPS is off.
        // Without permission, nothing is shown.
        if (PermissionHelper.getInstance().hasLocationPermission(this)
                && !LocationAndMapManager.getInstance().isGpsOpen((Context) this)) {
            UserDataHelper.getInstance((Context) this).showOpenGpsDialog(this);
        }
    }

}
