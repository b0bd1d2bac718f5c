package com.valvavo.ucarselfdrive.actitvity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.ChargeStatusListener;
import com.android.applibrary.manager.ExitAppListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnLoginAnomalyListener;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.manager.QrSCanCompletedListener;
import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.config.AppConfig;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CertUploadAndAuthCompletedListener;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.CountDownTimeUpdateListener;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.NoticeUseCarSuccessAfterTeacher;
import com.valvavo.ucarselfdrive.manager.OnAOrderBookingPanalLayoutChangedListener;
import com.valvavo.ucarselfdrive.manager.OnBOrderListener;
import com.valvavo.ucarselfdrive.manager.OnLoginCheckerLister;
import com.valvavo.ucarselfdrive.manager.OnNoticeCarParkingFee;
import com.valvavo.ucarselfdrive.manager.OnRefushTabTitleListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OnUsingOrderPanleLayoutChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.ReturnCarFaildListener;
import com.valvavo.ucarselfdrive.manager.StartTripListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserInfoEditListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.ClickThrottler;
import com.vise.baseble.BluetoothManager;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main map screen. initListener wires every shared-manager callback, the map listeners and the
 * view click handlers. Each set* call replaces whatever listener was registered before, so
 * whichever activity registers last receives the events.
 */
public class MainActivity extends BaseMapActivity {

    private static final String SHORT_RENT_TITLE = "短租";
    private RelativeLayout contentView;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private View bottomOverlayView;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView bottomImage;
    private DragHelper dragHelper;
    private TextView bottomTipText;
    private NoticeDialog noticeDialog;
    private ImageButton backButton;
    private ImageView headerIcon;
    private List<String> pageTitles;
    private LinearLayout bottomLeftLayout;
    private LinearLayout bookingLayout;
    private LinearLayout bottomRightLayout;
    private RentForSailFragment rentForSailFragment;
    private LinearLayout chargingLayout;
    private ImageView headerBackground;
    private LinearLayout backToInitStatusLayout;
    private int currentTabType;
    private RelativeLayout carInfoLayout;
    List<MainActivitysBean> activityList;
    private StartUseCarSucessDialog startUseCarDialog;
    private TextView locationText;
    private RelativeLayout searchAddressLayout;
    private FaciliesChargeInfoFragment chargeInfoFragment;
    private LinearLayout menuContainer;
    private ImageButton leftButton;
    private ImageButton locationButton;
    private ImageButton scanButton;
    private LinearLayout bottomBarLayout;
    private LinearLayout chargePanelLayout;
    private ImageButton menuButton;
    private ImageButton checkMarkersFlag;
    private TextView messageOverMoreText;
    private LinearLayout bCustomerLayout;
    private TextView orderStatusText;
    private ImageView orderStatusIcon;
    private boolean bottomPanelHidden = false;
    private long lastBackPressTime = 0L;
    private AppConfig appConfig = AppConfigManager.getInstance().getConfig();
    private Handler handler = new Handler();
    private Interpolator interpolator = null;
    private float panelHeight = 400.0F;
    private float lastZoom = 0.0F;
    private boolean isInfoPanelShown = false;
    private boolean autoLocateEnabled = true;

    /**
     * A客自动充电时每秒累加用车时长
     */
    private class ChargingTimeTask implements Runnable {

        @Override
        public void run() {
            // Each guard returns before re-posting, so failing any check ends the per-second loop
            // for good. Only a new start restarts it.
            if (!OrderManager.getInstance().hasOrder()) {
                return;
            }

            if (!OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                return;
            }

            final String usedTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
            if (CommonUtils.isEmpty(usedTime)) {
                return;
            }

            // usedTime holds milliseconds as a decimal string. Long.valueOf throws on non-numeric
            // text, so the value must be digits only. Each tick adds 1000, for example "61000"
            // becomes "62000", and the listener then receives 62 seconds.
            long currentUsedTime = Long.valueOf(usedTime);

            currentUsedTime += 1000;
            OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(currentUsedTime));

            if (AppDataManager.getInstance().getCountUpTimeListener() != null) {
                AppDataManager.getInstance().getCountUpTimeListener()
                        .onCountUpTimeUpdate(TimeUtils.formatSeconds(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
            }

            // Reschedules itself every second. The chain stops on its own once the order ends,
            // auto-charging turns off, or usedTime becomes empty, because the early returns skip
            // this post.
            handler.postDelayed(chargingTimeTask, 1000);
        }
    }

    // 不捕获任何子视图的拖动
    private class BlockingTouchListener extends DragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int position) {
            return false;
        }
    }

    /**
     * 初始化各监听器
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void initListener() {
        LibListenerManager.getInstance().setExitAppListener(new ExitAppListener() {
            @Override
            public void exitApp() {
                // Two exit requests within 2000 ms quit the app. The first one only shows a toast
                // and records its time. For example, presses at t=0 and t=1500 exit, while presses
                // at t=0 and t=2500 only show the toast again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.app_exit_press_again), 0);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    // After finish(), the process is killed outright, so no onDestroy or other
                    // cleanup after this point is guaranteed to run.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the charge-station layer. The flag is saved before the data loads, so
                // the setting survives a restart even if the load fails.
                if (appConfig.isShowChargeStations()) {
                    leftButton.setSelected(true);
                    appConfig.setShowChargeStations(false);

                    // The top fragment is dismissed only if it is the charge info fragment.
                    // Otherwise it could remove an unrelated fragment.
                    if (chargeInfoFragment != null && getSupportFragmentManager().getFragments().contains(chargeInfoFragment)) {
                        dismissTopFragment();
                        restoreOrderUi();
                    }

                    AppConfigManager.getInstance().saveConfig(appConfig);
                } else {
                    // When login is not required, the check is skipped and the flow falls through.
                    // Otherwise an unsuccessful login check leaves the flag unchanged.
                    if (AppConfigManager.getInstance().isLoginNotRequired()) {

                    } else if (!UserDataHelper.getInstance(getApplicationContext()).checkLogin(MainActivity.this, false)) {
                        return;
                    }

                    appConfig.setShowChargeStations(true);
                    AppConfigManager.getInstance().saveConfig(appConfig);
                    DataAndMarkerManager.getInstance().loadChargeData(new DataAndMarkerManager.OnChargeDataLoadLisener() {
                        @Override
                        public void onloadStart() {
                            showLoading("");
                        }

                        @Override
                        public void onLoadSucess() {
                            dismissLoading();
                        }

                        @Override
                        public void onLoadFaile() {
                            ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.near_has_not_charge_date_str), 0);
                            dismissLoading();
                        }
                    });
                }
                // Posted rather than run inline, so the car markers refresh after the charge layer
                // change has been handled on this pass of the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复 车辆可用标记状态
                        DataAndMarkerManager.getInstance().refreshCarMarkers(false);
                    }
                });
            }
        });

        AppDataManager.getInstance().setOnRefushTabTitleListener(new OnRefushTabTitleListener() {
            @Override
            public void onRefresh() {
                LastLocation location = LocationAndMapManager.getInstance().getLastLocation();

                // A zero latitude or longitude counts as "no fix yet". Operator info is requested
                // only for a real location, so a point at exactly 0 is never used.
                if (location != null && location.getLastLon() != 0 && location.getLastLat() != 0) {//定位成功
                    UserDataHelper.getInstance(getApplicationContext())
                            .initOperator(new LatLng(location.getLastLat(), location.getLastLon()), new UserDataHelper.OnInitOperatorCompletedListener() {
                                @Override
                                public void initOperatorCompleted(OperatorInfo operatorInfo) {
                                    applyOperatorInfo(operatorInfo);
                                }
                            });
                }
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                CommonUtils.hideSoftInput(MainActivity.this, drawerView);
                refreshNavUserInfo();
                updateMessageBadges();
                UserDataHelper.getInstance(getApplicationContext()).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {// 数据更新完成，更新信息
                        refreshNavUserInfo();
                    }
                }, true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });

        AppDataManager.getInstance().setNoticeUseCarSuccessAfterTeacher(new NoticeUseCarSuccessAfterTeacher() {
            @Override
            public void onUseCarSucessAfterTeacher(int currentTabType) {
                if (startUseCarDialog != null) {
                    startUseCarDialog.show();
                }
            }
        });

        headerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap. It is shown once when its page loads, and
                // again right away below if the activity is still valid, so show() may run twice
                // for one dialog.
                noticeDialog = new NoticeDialog(MainActivity.this, activityList, new NoticeDialog.OnPageLoadListener() {
                    @Override
                    public void onPageLoaded() {
                        noticeDialog.show();
                    }
                });

                if (!ActivityUtils.isInvalid(MainActivity.this)) {
                    noticeDialog.show();
                }
            }
        });

        backToInitStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().resetMainPageStatus(1);
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The stop-charge flag is cleared before the check. A scan started from here is
                // therefore always treated as a start-charge request, not a stop.
                ChargeManager.getInstance().setStopChargeRequest(false);

                // While charging or stopping, the scan button opens the charging page instead of
                // the scanner. It does so only when a terminal code is known.
                if (ChargeManager.getInstance().isCharging() || ChargeManager.getInstance().isStoppingCharge()) {//停充/充电中
                    if (!CommonUtils.isEmpty(ChargeManager.getInstance().getChargingInfo().getChargeTerminalCode())) {
                        ChargeManager.getInstance().showChargingPage(MainActivity.this);
                    }

                    return;
                }

                ChargeManager.getInstance().setStopChargeRequest(false);

                final Intent intent = new Intent(MainActivity.this, CaptureActivity.class);

                // Without camera permission, the scanner opens only from the grant callback. If
                // permission is denied, nothing starts.
                if (!PermissionHelper.getInstance().hasCameraPermission(MainActivity.this)) {
                    PermissionHelper.getInstance().requestCameraPermission(MainActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            super.onGranted();

                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                        }
                    }, true);
                } else {
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new HelpDialog(MainActivity.this).show();
            }
        });

        LibListenerManager.getInstance().setQrScanCompletedListener(new QrSCanCompletedListener() {
            @Override
            public void onQrScanCompleted(String qrCode) {
                // An empty code is rejected here, so the charge manager never receives an empty
                // terminal number.
                if (TextUtils.isEmpty(qrCode)) {
                    ToastUtils.showShortToast(getApplicationContext(), "终端号无效");
                    return;
                }

                // The stop-charge flag, set elsewhere before scanning, decides whether the scanned
                // code stops or starts a charge. Both paths forward progress to whatever status
                // listener is registered at the time of each callback.
                if (ChargeManager.getInstance().isStopChargeRequest()) {
                    ChargeManager.getInstance().stopCharge(qrCode, new ChargeStatusListener() {

                        @Override
                        public void onOperations(int operation) {
                            ChargeStatusListener chargeStatusListener = LibListenerManager.getInstance().getChargeStatusListener();

                            if (chargeStatusListener != null) {
                                chargeStatusListener.onOperations(operation);
                            }
                        }
                    });
                } else {
                    ChargeManager.getInstance().startCharge(qrCode, new ChargeStatusListener() {

                        @Override
                        public void onOperations(int operation) {
                            ChargeStatusListener chargeStatusListener = LibListenerManager.getInstance().getChargeStatusListener();

                            if (chargeStatusListener != null) {
                                chargeStatusListener.onOperations(operation);
                            }
                        }
                    });
                }
            }

            @Override
            public void onOtherInputRequest(int operation) {
                // 手动输入终端号
                if (operation == 0) {
                    Intent intent = new Intent(getApplicationContext(), InputChargerNumberActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onOtherInputRequest(final CaptureActivity capture, int operation) {
                // 无法拔枪
                if (1 == operation) {
                    ChargeManager.getInstance().requestUnablePullChargeGanInfo(new ChargeManager.UnablePullChargeGanInfoListener() {
                        @Override
                        public void onStartRequest() {
                            if (capture != null) {
                                capture.j();
                            }
                        }

                        @Override
                        public void onEndRequest(UnablePullChargerGanInfo currentInfo) {
                            if (capture != null) {
                                capture.k();
                            }

                            if (currentInfo == null || TextUtils.isEmpty(currentInfo.getUrl()))
                                return;

                            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                            intent.putExtra("TITLE", "无法拔枪");
                            intent.setData(Uri.parse(currentInfo.getUrl()));
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        OrderManager.getInstance().setOrderStatusNoticeListener(new OrderManager.OrderStatusNoticeListener() {
            @Override
            public void onOrderStatusNoticeInfoChanged(OrderUnPayOrderInfo orderUnPayOrderInfo) {
                if (orderUnPayOrderInfo != null) {
                    // 已显示配车成功提示时不更新
                    if (bCustomerLayout.getTag() != null && bCustomerLayout.getTag().equals(R.string.b_order_car_has_pair_str)) {
                        return;
                    }

                    // 调整面板UI
                    adjustInfoPanelLayout();
                    orderStatusIcon.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.order_status_wait_for_pay_str);
                    if (OrderManager.getInstance().hasOrder()) {// 处于使用订单
                        // While an order is in use, the unpaid banner also needs
                        // canShowUnpaidNotice(). Without an order in use, any unpaid order is
                        // enough to show it.
                        if (orderUnPayOrderInfo.hasNotPayOrder() && OrderManager.getInstance().canShowUnpaidNotice()) {// 存在未支付订单
                            bCustomerLayout.setVisibility(View.VISIBLE);

                            bottomPanelHidden = true;

                        } else {
                            bCustomerLayout.setVisibility(View.GONE);
                            bottomPanelHidden = false;
                        }
                    } else {
                        if (orderUnPayOrderInfo.hasNotPayOrder()) {
                            bCustomerLayout.setVisibility(View.VISIBLE);
                            bottomPanelHidden = true;
                        } else {
                            bCustomerLayout.setVisibility(View.GONE);
                            bottomPanelHidden = false;
                        }
                    }
                }

                // The click handler is attached on every callback, even when the info argument is
                // null.
                bCustomerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
                        startActivity(intent);
                    }
                });

                // B customers on tab type 1 never see the banner, even after it was made visible
                // above.
                if (bottomPanelHidden && UserManager.getInstance().getUserInfo().isBCustomer() && currentTabType == 1) {
                    bCustomerLayout.setVisibility(View.GONE);
                }
            }
        });

        OrderManager.getInstance().setOfficeForBOrderCancelListener(new OrderManager.OfficeForBOrderCancelListener() {
            @Override
            public void onOfficeForBOrderCancel(String orderId) {
                cancelOrder(orderId);
            }
        });

        // 跳转到附近场站列表
        checkMarkersFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Login is enforced unless the config waives it.
                if (!AppConfigManager.getInstance().isLoginNotRequired() && !UserDataHelper.getInstance(getApplicationContext()).checkLogin(MainActivity.this, false)) {
                    return;
                }

                Intent intent = new Intent(MainActivity.this, FacilitiesListActivity.class);
                // The current tab type is passed on so the list shows stations of the same kind.
                int type = currentTabType;
                intent.putExtra("current_type", type);
                startActivity(intent);
            }
        });

        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAndMarkerManager.NearbyCarResult nearCarr = DataAndMarkerManager.getInstance().getNearbyCarResult();

                if (nearCarr == null)
                    return;

                if (nearCarr.getCar() != null) { //存在可用车辆
                    if (AppDataManager.getInstance().getMainPageListener() != null) {
                        AppDataManager.getInstance().getMainPageListener().onChooseCar(nearCarr.getCar());
                    }
                } else {
                    // A radius of 0 means no search radius is known, so the generic message is
                    // shown instead of one naming the distance.
                    if (0 != nearCarr.getRadius()) {
                        ToastUtils.showShortToast(MainActivity.this, "您附近" + nearCarr.getRadiusKm() + "公里内没有可用车辆");
                    } else {
                        ToastUtils.showShortToast(MainActivity.this, "您附近暂无可用车辆");
                    }
                }
            }
        });

        AppDataManager.getInstance().setUserInfoEditListener(new UserInfoEditListener() {
            @Override
            public void onUserInfoEdited() {
                UserDataHelper.getInstance((Context) MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        refreshNavUserInfo();
                    }
                }, false);
            }
        });

        // Runs once during setup. Tabs are rebuilt only when the helper flags them, and the flag
        // is cleared afterwards so the rebuild is not repeated. The short-rent tab is refreshed
        // every time.
        UserDataHelper.getInstance((Context) MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                refreshNavUserInfo();
                if (UserDataHelper.getInstance((Context) MainActivity.this).isTabsNeedUpdate()) {
                    updateAllTabs();
                    UserDataHelper.getInstance((Context) MainActivity.this).setTabsNeedUpdate(false);
                }

                updateShortRentTab();
            }
        }, false);


        AppDataManager.getInstance().setStartTripListener(new StartTripListener() {
            @Override
            public void onStartTrip() {
                zoomMapToCurrentLocation();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (!ensureLoggedIn(false, false)) {
                    return;
                }

                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!AppConfigManager.getInstance().isLoginNotRequired()) {
                    if (!UserDataHelper.getInstance(getApplicationContext()).checkLogin(MainActivity.this, true)) {
                        return; // 用户没有登录
                    }
                }

                // 5秒内重复点击只移动地图
                if (!ClickThrottler.getInstance().isClickAllowed(locationButton.getId(), 5 * 1000)) {
                    zoomMapToCurrentLocation();
                    return;
                }

                // With an active booking, use or started order, the top fragment stays, because
                // the order UI may be on it. Otherwise it is dismissed before markers are shown.
                if (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isUsing() || OrderManager.getInstance().isOrderStarted()) {
                    showMarkersForUser();
                    zoomMapToCurrentLocation();
                } else {
                    dismissTopFragment();
                    showMarkersForUser();
                    zoomMapToCurrentLocation();
                }
            }
        });

        searchAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is registered before the search screen starts, so the selection
                // result comes back here.
                LibListenerManager.getInstance().setOnPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poiItem, int poiType) {
                        // A POI without a title or address is ignored, as is any POI type other
                        // than 1, the type this screen asks for in its request below.
                        if (TextUtils.isEmpty(poiItem.getPoiTitle()) || TextUtils.isEmpty(poiItem.getPoiAddress())) {
                            return;
                        }

                        if (poiType != 1) {
                            return;
                        }

                        // 根据地址搜索用车网点
                        LocationAndMapManager.getInstance().moveCamera(new LatLng(poiItem.getPoiLat(), poiItem.getPoiLon()), 16.0F, null);
                        DataAndMarkerManager.getInstance().searchByPoi(poiItem);
                        locationText.setText(poiItem.getPoiTitle());
                        AppConfigManager.getInstance().setFollowLocation(false);
                    }
                });

                Intent intent = new Intent(MainActivity.this, SearchAddressActivity.class);
                intent.putExtra("poi_choose_type_key", 1);
                startActivity(intent);
            }
        });

        registerUseCarListener();
        registerDrawerListener();
        registerNaviListener();
        registerRouteSearchListener();

        LibListenerManager.getInstance().setOnLoginAnomalyListener(new OnLoginAnomalyListener() {

            @Override
            public synchronized void OnLoginAnomaly(LoginAnomaly loginAnomaly) {
                dismissLoading();
                // Logout and the login redirect run only while logged in. The Bluetooth call below
                // runs in every case.
                if (UserManager.getInstance().isLogin()) {
                    if (AppDataManager.getInstance().getLoginOutListener() != null) {
                        AppDataManager.getInstance().getLoginOutListener().onLoginOut();
                    }

                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    loginIntent.putExtra("loginAnomaly", loginAnomaly);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                }

                BluetoothManager.a().c(OrderManager.getInstance().getCarBluetoothInfo());
            }
        });

        LibListenerManager.getInstance().setOnCaptureActivityLunch(new LibListenerManager.OnCaptureActivityLunch() {
            @Override
            public void onCaptereActivityCreate() {
                ChargeManager.getInstance().requestUnablePullChargeGanInfo(new ChargeManager.UnablePullChargeGanInfoListener() {
                    @Override
                    public void onStartRequest() {
                        if (LibListenerManager.getInstance().getCaptureRequestListener() != null) {
                            LibListenerManager.getInstance().getCaptureRequestListener().onStartRequest();
                        }
                    }

                    @Override
                    public void onEndRequest(UnablePullChargerGanInfo currentInfo) {
                        // A null result is reported as "not stopping charge".
                        if (LibListenerManager.getInstance().getCaptureRequestListener() != null) {
                            if (currentInfo != null) {
                                LibListenerManager.getInstance().getCaptureRequestListener().onRequestFinish(currentInfo.isInStopingCharging());
                            } else {
                                LibListenerManager.getInstance().getCaptureRequestListener().onRequestFinish(false);
                            }
                        }
                    }
                });
            }
        });

        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                dismissTopFragment();
                restoreOrderUi();// 恢复订单UI界面
            }
        });

        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                locationButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The return value is not used.
                AppConfigManager.getInstance().getConfig();
                boolean isCurrentOrderInUse = OrderManager.getInstance().isUsing();
                boolean isOrderIsUsed = OrderManager.getInstance().isOrderStarted();
                boolean isCurrentOrderInBooking = OrderManager.getInstance().isBooking();

                // Markers reload only with no active order and only when the zoom level changed,
                // not on plain panning. lastZoom is updated after every camera move either way.
                if (!isCurrentOrderInUse && !isOrderIsUsed && !isCurrentOrderInBooking) {
                    if (lastZoom != cameraPosition.zoom) {//缩放地图触发
                        DataAndMarkerManager.getInstance().reloadMarkers();
                    }
                }

                lastZoom = cameraPosition.zoom;
            }

        });

        OrderManager.getInstance().setOnOrderInitListener(new OrderManager.OnOrderInitListener() {
            @Override
            public void onUncompeletedOrderInitListener(Order orderEntities) {

                // The pre-auth dialog depends on the order held before it is replaced below, so
                // the check must come before setCurrentOrder.
                if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isUsing() || OrderManager.getInstance().isBooking())) {
                    if (OrderManager.getInstance().getCurrentOrder().isPreAuthor() && orderEntities != null) {
                        showPreAuthDialog();
                    }
                }

                OrderManager.getInstance().setCurrentOrder(orderEntities);
                if (!OrderManager.getInstance().isPriceOrderMode()) {
                    animateBottomImage(true);
                }

                // orderEntities is dereferenced here without a null check, so this callback needs
                // a non-null order.
                if (orderEntities.isPreAuthor()) {
                    if (AppDataManager.getInstance().getMainPageListener() != null) {
                        AppDataManager.getInstance().getMainPageListener().onUnionPreAuthorBookCarSucess();
                    }
                    UserDataHelper.getInstance((Context) MainActivity.this).handlePreAuthorOrder(MainActivity.this, true, false, orderEntities.getOrderFixedPriceType(), "");
                } else {
                    if (OrderManager.getInstance().hasOrder()) {// 存在使用订单
                        if (OrderManager.getInstance().isUsing()) {
                            setFirstPanelVisible(true);
                            setSecondPanelVisible(true);
                            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
                            // The photo guide is shown until the preference key records that it
                            // was seen.
                            if (!PreferencesUtils.getBoolean(MainActivity.this, "main_activity_take_photo_use_car")) {
                                showTakePhotoGuide();
                            }
                            updateMainPageForOrder(orderEntities);// 恢复订单UI界面
                        } else {
                            updateMainPageForOrder(orderEntities);// 恢复订单UI界面
                        }
                    } else {
                        updateMainPageForOrder(orderEntities);// 恢复订单UI界面
                    }
                }
            }

            @Override
            public void onUncompeletedPriceOrderInitListener(Order orderEntities, boolean showOrderFinishDialog) {
                // A null price order hides the panel and re-queries status. The same fallback ends
                // every branch that is not a flat-price order in status 12.
                if (orderEntities == null) {
                    hideInfoPanel();
                    OrderManager.getInstance().refreshOrderStatus();
                    return;
                }

                if (orderEntities.isSpecialOffer() || orderEntities.isFreeLong() || orderEntities.isLongRentOrder()) {//一口价订单
                    if (!OrderManager.getInstance().isBooking() && !OrderManager.getInstance().isUsing() && !OrderManager.getInstance().isOrderStarted()) {//不存在其它订单信息

                        if (orderEntities.hasBookedLongRentCar()) {//预约过长租车辆
                            // 获取包含长租订单id(之前已经提示过)
                            String bookedFreeLongOrders = PreferencesUtils.getString(getApplicationContext(), "user_has_long_rent_order_key");
                            ArrayList<String> currentFreeLongOrderIds = orderEntities.getHasBookedOrderIds();
                            boolean newOrder = true;

                            if (!CommonUtils.isEmpty(bookedFreeLongOrders)) {
                                String[] bookOrderIds = bookedFreeLongOrders.split(",");
                                if (bookOrderIds != null && bookOrderIds.length > 0) {
                                    List<String> orderIds = Arrays.asList(bookOrderIds);
                                    newOrder = !com.vise.baseble.d.b.a(currentFreeLongOrderIds, orderIds);
                                }
                            }

                            if (newOrder && showOrderFinishDialog) {
                                new LongRentDialog(MainActivity.this, orderEntities).show();
                            }
                        }

                        // Status "12" on a flat-price order stores it as the price order and shows
                        // the paired banner. The tag set here later blocks unpaid-notice
                        // overwrites.
                        if ("12".equals(orderEntities.getOrderStatus())) {
                            OrderManager.getInstance().setPriceOrder(orderEntities);
                            if (showOrderFinishDialog) {
                                showOrderDialog(orderEntities);
                            }


                            adjustInfoPanelLayout();
                            bCustomerLayout.setVisibility(View.VISIBLE);
                            bottomPanelHidden = true;
                            bCustomerLayout.setTag(R.string.b_order_car_has_pair_str);
                            orderStatusText.setText(R.string.b_order_car_has_pair_str);
                            orderStatusIcon.setVisibility(View.VISIBLE);
                            orderStatusIcon.setImageResource(R.drawable.b_order_car_has_paired_icon);

                            bCustomerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hideInfoPanel();
                            OrderManager.getInstance().refreshOrderStatus();
                        }
                    } else {
                        hideInfoPanel();
                        OrderManager.getInstance().refreshOrderStatus();
                    }
                } else {
                    hideInfoPanel();
                    OrderManager.getInstance().refreshOrderStatus();
                }
            }
        });

        NetWorkListener.getInstance().setOnNetworkChangeListener(new NetWorkListener.OnNetworkChangeListenr() {
            @Override
            public void onNetworkAvailable() {
                // A new update check, and its delayed task 3 s later, is skipped while an APK
                // download is running.
                if (!ApkUpdataManager.getInstance(MainActivity.this).isDownloading()) {//非下载过程中
                    ApkUpdataManager.getInstance(MainActivity.this).checkUpdate(ApiConstants.APP_UPDATE_URL);
                    handler.postDelayed(apkUpdateTask, 3000);
                }

                showMarkersForUser();
                // The uncompleted-order request runs only when no order is in use, started or in
                // price mode, and a check is still required.
                if (!OrderManager.getInstance().isUsing() && !OrderManager.getInstance().isOrderStarted() && !OrderManager.getInstance().isPriceOrderMode() && OrderManager.getInstance().isOrderCheckNeeded()) {
                    OrderManager.getInstance().requestUncompletedOrder();
                }

                LocationAndMapManager.getInstance().startLocation();

                loadOperatorInfoDelayed();

                if (UserDataHelper.getInstance(getApplication()).getUserInfo() == null) {//用户信息为空
                    UserDataHelper.getInstance(getApplicationContext()).loadUserData(null, new String[0]);
                }

                // 通知刷新用户nav头部登录信息
                if (UserManager.getInstance().isLogin()) {
                    refreshNavUserInfo();
                }

                BluetoothManager.a().g();

                if (OrderManager.getInstance().isOrderCheckNeeded()) {
                    setupTabs();
                }
            }

            @Override
            public void onNetwrokUnAvailable() {

            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dragHelper.processTouchEvent(event);
                return true;
            }
        });

        AppDataManager.getInstance().setCountDownTimeUpdateListener(new CountDownTimeUpdateListener() {
            @Override
            public void onCountDownTimeUpdate() {
                startCountDown();
            }
        });

        AppDataManager.getInstance().setOnUseCarInfoUpdataListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo mUserCarInfo) {
                // Null info or no current order ends the update here. Later steps call
                // getCurrentOrder() without rechecking it.
                if (mUserCarInfo == null) {
                    return;
                }

                if (OrderManager.getInstance().getCurrentOrder() == null) {//订单不存在
                    return;
                }

                // Pre-auth is treated as finished once the server no longer reports the order as
                // in pre-auth while it is booked or in use.
                if (OrderManager.getInstance().getCurrentOrder().isPreAuthor() && (OrderManager.getInstance().isBooking() || OrderManager.getInstance().isUsing())
                        && !mUserCarInfo.isOrderInPreAuthor()) {// 预授权完成
                    OrderManager.getInstance().refreshUseCarInfo();

                    if (AppDataManager.getInstance().getPreAuthorListener() != null) {
                        AppDataManager.getInstance().getPreAuthorListener().onPreAuthorSucess();
                    }
                }

                if (OrderManager.getInstance().isWaitingPreAuthor() && "2".equals(mUserCarInfo.getOrderStatus())) {
                    OrderManager.getInstance().refreshUseCarInfo();
                }

                if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isBooking() && "1".equals(mUserCarInfo.getOrderStatus())) {
                    dismissLoading();
                    OrderManager.getInstance().refreshUseCarInfo();
                    OrderManager.getInstance().refreshOrderStatus();
                }

                if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isUsing()) {
                    // Auto-charging is adopted only on its first switch to on. The server's used
                    // time seeds the per-second timer.
                    if (!OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging() && mUserCarInfo.isAOrderAutoStartCharging()) {//A客自驾，自动开始充电
                        OrderManager.getInstance().getCurrentOrder().setAOrderAutoStartCharging(mUserCarInfo.getAOrderAutoStartCharging());
                        OrderManager.getInstance().getCurrentOrder().setUsedTime(mUserCarInfo.getUsedTime());
                        startChargingTimer();
                    }
                }

                DataAndMarkerManager.getInstance().updateUseCarInfo(mUserCarInfo);

                // Statuses "2" and "0" carry a new Bluetooth password. It is pushed to the
                // Bluetooth manager and copied onto both the current order and the price order, so
                // either one unlocks with the same key. getCurrentOrder() was already checked
                // non-null at the top of this callback.
                if ("2".equals(mUserCarInfo.getOrderStatus()) || "0".equals(mUserCarInfo.getOrderStatus())) {
                    // 更新蓝牙密码
                    OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());

                    BluetoothManager.a().a(mUserCarInfo.getBpwd());

                    if (OrderManager.getInstance().getCurrentOrder() != null) {
                        OrderManager.getInstance().getCurrentOrder().setBpwd(mUserCarInfo.getBpwd());
                    }

                    if (OrderManager.getInstance().getPriceOrder() != null) {
                        OrderManager.getInstance().getPriceOrder().setBpwd(mUserCarInfo.getBpwd());
                    }
                }

                // Reaches the else branch (jump to the pay page) only when the pay page is not
                // showing and the status is "5", or when the status is "13" for a special-offer,
                // A, free-long or long-rent order. Any other status is handled in the branches
                // below.
                if (!"5".equals(mUserCarInfo.getOrderStatus()) && (!OrderManager.getInstance().getCurrentOrder().isSpecialOffer()
                        && !OrderManager.getInstance().getCurrentOrder().isAOrder() && !OrderManager.getInstance().getCurrentOrder().isFreeLong()
                        && !OrderManager.getInstance().getCurrentOrder().isLongRentOrder() || !"13".equals(mUserCarInfo.getOrderStatus()))
                        || OrderManager.getInstance().isPayPageShowing()) {
                    // "8" is a cancellation by service staff. The order is captured before the
                    // reset, so the dialog still has its data.
                    if ("8".equals(mUserCarInfo.getOrderStatus())) {
                        OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                        Order order = OrderManager.getInstance().getCurrentOrder();

                        resetOrderState(false);
                        showOrderNoticeDialog(order, mUserCarInfo.getOrderStatus(), getString(R.string.order_cancle_by_service_person_str));

                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("8");
                        }

                        OrderManager.getInstance().refreshOrderStatus();
                    } else if ("4".equals(mUserCarInfo.getOrderStatus())) {
                        OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                        Order order = OrderManager.getInstance().getCurrentOrder();
                        // A missing order or order ID becomes "" before cancelOrder is called.
                        String orderId = order != null ? order.getOrderID() == null ? "" : order.getOrderID() : "";
                        cancelOrder(orderId);
                        resetOrderState(false);
                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("4");
                        }
                    } else if ("9".equals(mUserCarInfo.getOrderStatus())) {
                        // The order is read before clearCurrentOrder(), so the notice dialog still
                        // receives it. onOrderChanged("9") fires on both listeners.
                        OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                        Order order = OrderManager.getInstance().getCurrentOrder();
                        finishOrderUse();
                        if (OrderManager.getInstance().getOrderChangedListener() != null) {
                            OrderManager.getInstance().getOrderChangedListener().onOrderChanged("9");
                        }
                        OrderManager.getInstance().clearCurrentOrder();
                        showOrderNoticeDialog(order, mUserCarInfo.getOrderStatus(), getString(R.string.order_has_free_dialog_notice_str));

                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("9");
                        }

                        OrderManager.getInstance().setOrderNeedPay(false);
                        OrderManager.getInstance().refreshOrderStatus();
                    } else if (OrderManager.getInstance().getCurrentOrder() != null && !"6".equals(OrderManager.getInstance().getCurrentOrder().getOrderStatus())
                            && !OrderManager.getInstance().isPayCanceled() && (OrderManager.getInstance().getCurrentOrder().isSpecialOffer()
                            || OrderManager.getInstance().getCurrentOrder().isAOrder() || OrderManager.getInstance().getCurrentOrder().isFreeLong()
                            || OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) && "6".equals(mUserCarInfo.getOrderStatus())) {
                        OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                        Intent intent = new Intent(getApplicationContext(), OrderDetailAndPayActivity.class);
                        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {//一口价长租
                            intent = new Intent(getApplicationContext(), LongRentOrderDetailAndPayActivity.class);
                            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder().getOrderID());
                        } else if (OrderManager.getInstance().getCurrentOrder() != null &&
                                (OrderManager.getInstance().getCurrentOrder().isFreeLong() || OrderManager.getInstance().getCurrentOrder().isTestDriveOrder())) {//一口价短租
                            intent = new Intent(getApplicationContext(), ShortRentOrderDetailAndPayActivity.class);
                            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder().getOrderID());
                        } else {
                            intent.putExtra("order_id", OrderManager.getInstance().getCurrentOrder().getOrderID());
                        }

                        overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                        startActivity(intent);
                        // Local order state is cleared after the pay screen starts, because the
                        // intent already holds the order ID.
                        finishOrderUse();
                        OrderManager.getInstance().clearCurrentOrder();

                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("6");
                        }

                        OrderManager.getInstance().refreshOrderStatus();
                    } else {
                        // A started order forwards battery percent to the charge UI while
                        // charging, and re-dispatches the info to whichever use-car listener is
                        // registered now.
                        if (OrderManager.getInstance().isOrderStarted()) {
                            OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                            if (OrderManager.getInstance().hasTwoOrders()) {//双订单用车
                                onBothOrderFlags();
                            }

                            if (ChargeManager.getInstance().isCharging()) {
                                if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                                    ChargeManager.getInstance().getChargeProgressListener().onChargeInfoUpdate(mUserCarInfo.getPowerPercent());
                                }

                                ChargeManager.getInstance().updatePowerPercent(mUserCarInfo.getPowerPercent());
                            }

                            if (AppDataManager.getInstance().getUseCarInfoUpdataListener() != null) {
                                AppDataManager.getInstance().getUseCarInfoUpdataListener().onUseCarInfoUpdata(mUserCarInfo);
                            }
                        }

                        if (OrderManager.getInstance().getCurrentOrder() != null) {
                            OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                        }
                    }
                } else {//待支付订单
                    // Every status routed here goes to payment. The test-drive extra is added only
                    // for short-rent pay, and setOrderNeedPay(true) is recorded after the screen
                    // starts.
                    OrderManager.getInstance().getCurrentOrder().setOrderStatus(mUserCarInfo.getOrderStatus());
                    finishOrderUse();
                    Intent intent = new Intent(getApplicationContext(), OrderDetailAndPayActivity.class);

                    if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
                        intent = new Intent(getApplicationContext(), LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder().getOrderID());
                    } else if (OrderManager.getInstance().getCurrentOrder() != null &&
                            (OrderManager.getInstance().getCurrentOrder().isFreeLong() || OrderManager.getInstance().getCurrentOrder().isTestDriveOrder())) {
                        intent = new Intent(getApplicationContext(), ShortRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder().getOrderID());
                        intent.putExtra("testDrive", "testDrive");
                    } else {
                        intent.putExtra("order_id", OrderManager.getInstance().getCurrentOrder().getOrderID());
                    }
                    overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                    if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                        AppDataManager.getInstance().getOrderChangedListener().onOrderChanged(mUserCarInfo.getOrderStatus());
                    }
                    startActivity(intent);
                    OrderManager.getInstance().setOrderNeedPay(true);
                    OrderManager.getInstance().refreshOrderStatus();
                }
            }
        });

        // Must run before the set*Listener calls below. Otherwise the charge manager's listener
        // fields would stay null.
        ChargeManager.init((Context) this);//初始化充电管理，避免事件监听为null的问题

        ChargeManager.getInstance().setOnStartChargeListener(new ChargeManager.OnStartChargeListener() {
            @Override
            public void onStartCharge() {
                // Ignored once this activity is finishing or invalid, so no page opens from a dead
                // context.
                if (ActivityUtils.isInvalid(MainActivity.this)) {
                    return;
                }

                ChargingInfo chargingInfo = ChargeManager.getInstance().getChargingInfo();

                if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                    ChargeManager.getInstance().getChargeProgressListener().onStartCharge(chargingInfo.getChargeLeftElectric());
                }

                if (ChargeManager.getInstance().isStoppingCharge()) {
                    scanButton.setImageResource(R.drawable.main_activtiy_charging_in_sure_icon);
                } else {
                    scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
                }

                if (LibListenerManager.getInstance().getQrScanFinishListener() != null) {
                    LibListenerManager.getInstance().getQrScanFinishListener().onQrScanFinish();
                }

                if (ChargeManager.getInstance().isChargeRequesting()) {
                    ChargeManager.getInstance().setChargeRequesting(false);
                }

                // When the start event arrives during a stop request, the return-car confirmation
                // opens instead of the charging page.
                if (ChargeManager.getInstance().isStopChargeRequest()) {//停充
                    if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                        ChargeManager.getInstance().getChargeProgressListener().onStartCharge(chargingInfo.getChargeLeftElectric());
                    }

                    Intent intent = new Intent(MainActivity.this, ReturnCarSureActivity.class);
                    startActivity(intent);
                } else {
                    ChargeManager.getInstance().showChargingPage(MainActivity.this);
                }
            }
        });

        ChargeManager.getInstance().setOnChargeDataUpdate(new ChargeManager.OnChargeDataUpdate() {
            @Override
            public void onChargeDataUpdated() {
                if (ChargeManager.getInstance().isStoppingCharge()) {//停充进行中
                    scanButton.setImageResource(R.drawable.main_activtiy_charging_in_sure_icon);
                } else if (ChargeManager.getInstance().isCharging()) {//充电中
                    scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
                } else {
                    scanButton.setImageResource(R.drawable.home_square_scan_button);
                }
            }

            @Override
            public void onChargeFromRequestToSucess() {
                if (!ChargeManager.getInstance().isChargingPageShown()) {
                    ChargeManager.getInstance().showChargingPage(MainActivity.this);
                }
            }
        });

        ChargeManager.getInstance().setOnEndChargeListener(new ChargeManager.OnEndChargeListener() {
            @Override
            public void onEndCharge() {
                // End-of-charge handling runs only during a started order. The scan button is then
                // shown only if the operator allows sweep charging and the order's car can charge.
                if (!OrderManager.getInstance().isOrderStarted()) {
                    return;
                }

                if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                    ChargeManager.getInstance().getChargeProgressListener().onEndCharge();
                }

                ChargeManager.getInstance().setStopChargeRequest(false);

                ChargeManager.getInstance().clearChargingInfo();

                final OperatorInfo operatorInfo = UserDataHelper.getInstance((Context) MainActivity.this).getOperatorInfo();
                if (operatorInfo == null || !operatorInfo.isShowSweepCharge()) {
                    scanButton.setVisibility(View.GONE);
                } else {
                    scanButton.setVisibility(View.VISIBLE);
                }

                ChargeManager.getInstance().closeChargingPage(MainActivity.this);

                scanButton.setImageResource(R.drawable.home_square_scan_button);

                OrderManager.getInstance().getUseCarOrder(new OrderManager.GetUsecarOrderListener() {
                    @Override
                    public void onGetOrderSucess(Order orderEntities) {
                        if (!orderEntities.isCarCanCharge()) {
                            scanButton.setVisibility(View.GONE);
                        } else if (operatorInfo != null && operatorInfo.isShowSweepCharge()) {
                            scanButton.setImageResource(R.drawable.home_square_scan_button);
                            scanButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGetOrderFaild() {

                    }
                });
            }
        });

        AppDataManager.getInstance().setCertUploadAndAuthCompletedListener(new CertUploadAndAuthCompletedListener() {
            @Override
            public void onCertUploadCompleted() {//证件上传完成
                UserDataHelper.getInstance(getApplicationContext()).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {//刷新用户身份
                    @Override
                    public void onDataUpdateFinished() {
                    }
                }, false);
            }

            @Override
            public void onAlipayZhimaAuthCompleted() {
                UserDataHelper.getInstance(getApplicationContext()).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {//刷新用户身份
                    @Override
                    public void onDataUpdateFinished() {
                    }
                }, false);
            }
        });

        AppDataManager.getInstance().setOnBOrderListener(new OnBOrderListener() {
            @Override
            public void onBOrderReturnSucesss(String orderId) {
            }

            @Override
            public void onBOrderReturnFailed() {

            }
        });

        AppDataManager.getInstance().setOnNoticeCarParkingFee(new OnNoticeCarParkingFee() {
            @Override
            public void onNotice(Car car) {
                if (CommonUtils.isEmpty(car.getDeviceNum())) {
                    return;
                }

                requestExpenseTotal(car);
            }
        });

        AppDataManager.getInstance().setReturnCarFaildListener(new ReturnCarFaildListener() {
            @Override
            public void onReturnCarFaild(String errorData) {
                // Return failures are sorted by the bracketed code in the text. Codes that do not
                // match are ignored silently.
                if (errorData.contains("[-60]")) {
                    new ReturnCarFailed60Dialog(MainActivity.this).show();
                } else if (errorData.contains("[-61]")) {
                    new ReturnCarFailed61Dialog(MainActivity.this).show();
                } else if (errorData.contains("[-1010]")) {
                    // 最后一个"]"之前为提示信息，之后为联系电话
                    final String errorCode = errorData.substring(0, errorData.lastIndexOf("]") + 1);
                    final String contact = errorData.substring(errorData.lastIndexOf("]") + 1, errorData.length());
                    final ShortRentFailedDialog dialog = new ShortRentFailedDialog(MainActivity.this, "联系小哥", errorCode);
                    dialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            if (!CommonUtils.isEmpty(contact))
                                UserDataHelper.getInstance((Context) MainActivity.this).callPhone(MainActivity.this, contact);
                        }
                    });
                    dialog.show();
                } else if (errorData.contains("[-821]")) {
                    if (AppDataManager.getInstance().getReturnCarFaildListener() != null) {
                        AppDataManager.getInstance().getReturnCarFaildListener().onReturnCarFaild(errorData);
                    }
                }
            }
        });

        AppDataManager.getInstance().setOnLoginCheckerLister(new OnLoginCheckerLister() {
            @Override
            public void checkoutLogin() {
                ensureLoggedIn(false, false);
            }
        });

        AppDataManager.getInstance().setOnAOrderBookingPanalLayoutChangedListener(new OnAOrderBookingPanalLayoutChangedListener() {
            @Override
            public void onAorderBookingPanalLayoutChanged(boolean layoutVisible) {
                setFirstPanelVisible(layoutVisible);
                setSecondPanelVisible(layoutVisible);
                // The bottom margin is reset only when the panels become visible. Hiding them
                // leaves the margin unchanged.
                if (layoutVisible) {
                    setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
                }
            }
        });

        // 用车中订单面板显示隐藏
        AppDataManager.getInstance().setOnUsingOrderPanleLayoutChangeListener(new OnUsingOrderPanleLayoutChangeListener() {
            @Override
            public void onUsingOrderPanleLayoutChange(boolean changeVisiable) {

                setPanelsVisible(changeVisiable);

            }
        });


    }

}
