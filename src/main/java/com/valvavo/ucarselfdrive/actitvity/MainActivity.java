package com.valvavo.ucarselfdrive.actitvity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.SoundManager;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.permission.core.PermissionCallback;
import com.android.applibrary.permission.core.PermissionHelper;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DeviceUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.config.AppConfig;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.fragment.TimeFragment;
import com.valvavo.ucarselfdrive.manager.ActivityStackManager;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;
import org.greenrobot.eventbus.EventBus;
import java.util.List;

public class MainActivity extends BaseMapActivity {
    private DrawerLayout mDrawerLayout;
    private LinearLayout drawerContent;
    private boolean bottomPanelHidden = false;
    private long lastBackPressTime = 0L;
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private AppConfig appConfig = AppConfigManager.getInstance().getConfig();

    private LinearLayout menuContainer;
    private RelativeLayout contentView;
    private RelativeLayout bottomViewContain;
    private LinearLayout bottomBarLayout;
    private LinearLayout bottomBar;
    private LinearLayout bottomLeftLayout;
    private LinearLayout bottomRightLayout;

    private ImageButton backButton;
    private ImageView auditRedDot;
    private ImageButton menuButton;
    private ImageButton checkMarkersFlag;
    private ImageButton leftButton;
    private ImageView locationBadgeView;

    private Handler handler = new Handler();
    private Interpolator panelInterpolator = null;
    private View activityBanner;
    private ImageView bannerImageView;
    private ImageView activityMarkerIcon;
    private TextView messageOverMoreText;
    private List<String> pageTitles;
    private List<Integer> pageTypes;
    private boolean hasOrderOnStart = false;
    /**
     * -1 means no status has been set yet.
     */
    private int currentStatus = -1;
    private int currentTabType;
    private NoticeDialog noticeDialog;
    private DragHelper commonDialog;
    private TabLayout tabLayout;// 订单类型选择

    private boolean autoLocateEnabled = true;
    private boolean hasMainActivities = false;

    /**
     * Base value in unscaled units. It is multiplied by density in initBottomSheet.
     */
    private float panelHeight = 400;
    private float panelOffset = 0;
    /**
     * These labels must match the tab texts compared in tabSelectedListener.
     */
    private static final String RENT_TYPE_LABEL_1 = "短租";
    private static final String RENT_TYPE_LABEL_2 = "长租";
    private static final String timeSharingTitle = "分时用车";
    private static final String RENT_TYPE_LABEL_3 = "试乘试驾";
    private static final String RENT_TYPE_LABEL_4 = "以租代售";
    private static final String INSTITUTION_USE_LABEL = "机构用车";

    // fragments
    private ApplyCarFragment applyCarFragment;
    private TimeFragment timeFragment;
    private SepcialOfficeFragment specialOfficeFragment;
    private CarStationFragment carStationFragment;
    private LongRentFragment longRentFragment;
    private TestDriveFragment testDriveFragment;
    private RentForSailFragment rentForSailFragment;
    private CarControllFragment carControlFragment;
    private LeftStatus leftStatus;
    private FaciliesChargeInfoFragment chargeInfoFragment;
    private FaciliesPartInfoFragment partInfoFragment;
    private CarBookedOrderFragment bookedOrderFragment;
    private AlertDialog alertDialog;

    private LinearLayout bCustomerLayout;
    private LinearLayout bookingLayout;
    private LinearLayout chargingLayout;
    private LinearLayout chargePanelLayout;
    private LinearLayout backToInitStatusLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView bottomTipText;
    private TextView orderStatusText;
    private ImageView menuImage;
    private ImageView bottomImage;
    private ImageView orderStatusIcon;
    private ImageView arrowImage;
    private View bottomOverlayView;
    private View contentView2;
    private RelativeLayout carInfoLayout;

    private RelativeLayout searchAddressLayout;
    private TextView locationText;
    private ImageButton scanButton;
    private ImageButton locationButton;

    private OrderInfoDialog orderInfoDialog;
    private LoadingDialog loadingDialog;
    private StartCarProgressDialog startCarProgressDialog;
    private StartUseCarSucessDialog startUseCarDialog;
    private boolean isAnimating;
    private int bookingState = 0;
    private Runnable pendingRunnable;
    private Handler backgroundHandler;
    private CountDownTask countDownTask;
    private UsedTimeTicker chargingTimeTask;
    List<MainActivitysBean> activityList;
    private AMapLocation currentLocation;
    private ImageView illegalMarkerIcon;
    private ImageView headerBackground;
    private ImageView carPreviewView;

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab titles decide the tab type. 分时用车 maps to 0, 机构用车 to 1, 短租 to 2, 长租 to 3, 试乘试驾 to
            // 4 and 以租代售 to 5. The same numbers drive showMarkersByUserType, so change both
            // together.
            for (int i = 0; i < MainActivity.this.tabLayout.getTabCount(); i++) {
                View customView = MainActivity.this.tabLayout.getTabAt(i).getCustomView();
                // The loop stops at the first tab without a custom view, so tabs after it keep
                // their previous colour.
                if (customView == null) {
                    break;
                }
                TextView tabText = (TextView) customView.findViewById(com.bjev.szwl.greengo.R.id.tab_item_text);
                String title = tabText.getText().toString().trim();
                if (i == tab.getPosition()) {
                    tabText.setTextColor(MainActivity.this.getResources()
                            .getColor(com.bjev.szwl.greengo.R.color.theme_color));
                    if ("分时用车".equals(title)) {
                        // Reselecting the type already shown returns from the whole listener
                        // before updateFunctionView runs. Because it returns, the tabs after this
                        // one are not recoloured either.
                        if (MainActivity.this.currentTabType == 0) {
                            return;
                        }
                        MainActivity.this.currentTabType = 0;
                        MainActivity.this.updateFunctionView(false);
                    } else if ("短租".equals(title)) {
                        if (MainActivity.this.currentTabType == 2) {
                            return;
                        }
                        MainActivity.this.currentTabType = 2;
                        MainActivity.this.updateFunctionView(false);
                    } else if ("长租".equals(title)) {
                        if (MainActivity.this.currentTabType == 3) {
                            return;
                        }
                        MainActivity.this.currentTabType = 3;
                        MainActivity.this.updateFunctionView(false);
                    } else if ("试乘试驾".equals(title)) {
                        if (MainActivity.this.currentTabType == 4) {
                            return;
                        }
                        MainActivity.this.currentTabType = 4;
                        MainActivity.this.updateFunctionView(false);
                    } else if ("以租代售".equals(title)) {
                        if (MainActivity.this.currentTabType == 5) {
                            return;
                        }
                        MainActivity.this.currentTabType = 5;
                        MainActivity.this.updateFunctionView(false);
                    } else if ("机构用车".equals(title)) {
                        // 机构用车 is type 1 even though it is checked last.
                        if (MainActivity.this.currentTabType == 1) {
                            return;
                        }
                        MainActivity.this.currentTabType = 1;
                        MainActivity.this.updateFunctionView(false);
                    }
                } else {
                    tabText.setTextColor(MainActivity.this.getResources()
                            .getColor(com.bjev.szwl.greengo.R.color.color_b4b4b4));
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    // 版本更新检查
    public Runnable apkUpdateTask = new Runnable() {
        @Override
        public void run() {
            UserInfo info = UserManager.getInstance().getUserInfo();
            BaseRequestParams params = new BaseRequestParams();
            if (info != null) {
                params.setPhone(info.getPhone());
                params.setUserId(info.getUserId());
            }
            ApkUpdataManager.getInstance(MainActivity.this)
                    .checkUpdate(params, ApiConstants.URL_CHECK_UPDATE, new ApkUpdataManager.OnApkUpdataListener() {
                @Override
                public void apkUpdata(final ApkUpdataResponse response) {
                    // response.getData() is read without a null check for the title and message,
                    // although the click handler checks it.
                    if (response != null) {
                        final IosAlertDialog updateDialog = new IosAlertDialog(MainActivity.this).builder();
                        updateDialog.setTitleTextSize(3, (int) MainActivity.this.getResources()
                                .getDimension(com.bjev.szwl.greengo.R.dimen.view_size_36));
                        updateDialog.setCancelable(false);
                        updateDialog.setTitle(MainActivity.this.getString(com.bjev.szwl.greengo.R.string.apk_updata_dialog_title) + " V"
                                + response.getData().getVersionName());
                        // An empty update message falls back to the generic "please update"
                        // string.
                        updateDialog.setMsg(TextUtils.isEmpty(response.getData().getUpdataMessage())
                                ? MainActivity.this.getString(com.bjev.szwl.greengo.R.string.please_updata_to_newer_version)
                                : response.getData().getUpdataMessage());
                        // A forced update gets no "later" button, so the dialog can only be left
                        // through the update action.
                        if (!ApkUpdataManager.getInstance(MainActivity.this).isForceUpdate()) {
                            updateDialog.setNegativeButton(MainActivity.this.getString(com.bjev.szwl.greengo.R.string.updata_later_str),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        boolean hasStoragePermission = PermissionHelper.getInstance().hasStoragePermission((Context) MainActivity.this);
                        boolean optional;
                        if (ApkUpdataManager.getInstance(MainActivity.this).isForceUpdate()) {
                            optional = false;
                        } else {
                            optional = true;
                        }
                        String positiveText = MainActivity.this.getString(com.bjev.szwl.greengo.R.string.updata_now);
                        // Final copy for the inner listeners. It is true only for an optional
                        // update, which may close the dialog or this page.
                        final boolean canClose = optional;
                        updateDialog.setPositiveButton(positiveText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An external download only opens the URL in a browser. An empty
                                // URL makes the button do nothing.
                                if (response.getData() != null && response.getData().shouldOutDownload()) {
                                    String outUrl = response.getData().getOutUrl();
                                    if (!CommonUtils.isEmpty(outUrl)) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(outUrl));
                                        MainActivity.this.startActivity(intent);
                                        // Only an optional update finishes the page after handing
                                        // off to the browser.
                                        if (canClose) {
                                            MainActivity.this.finishPage();
                                        }
                                    }
                                } else if (!PermissionHelper.getInstance().hasStoragePermission((Context) MainActivity.this)) {
                                    PermissionHelper.getInstance()
                                            .requestStoragePermission(MainActivity.this, new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            super.onGranted();
                                            ApkUpdataManager.getInstance(MainActivity.this)
                                                    .startDownload(response.getData().getDownloadUrl(), response.getData().getApksize());
                                            ToastUtils.show(MainActivity.this.getApplicationContext(),
                                                    MainActivity.this.getString(com.bjev.szwl.greengo.R.string.apk_start_download_str));
                                            if (canClose) {
                                                updateDialog.dismiss();
                                            } else {
                                                updateDialog.setPositiveButtonText("正在下载...");
                                                updateDialog.setPositiveButtonEnabled(false);
                                            }
                                        }
                                    }, true);
                                } else {
                                    ApkUpdataManager.getInstance(MainActivity.this)
                                            .startDownload(response.getData().getDownloadUrl(), response.getData().getApksize());
                                    ToastUtils.show(MainActivity.this.getApplicationContext(),
                                            MainActivity.this.getString(com.bjev.szwl.greengo.R.string.apk_start_download_str));
                                    if (canClose) {
                                        updateDialog.dismiss();
                                    } else {
                                        updateDialog.setPositiveButtonText("正在下载...");
                                        updateDialog.setPositiveButtonEnabled(false);
                                    }
                                }
                            }
                        }, hasStoragePermission && optional);
                        if (ApkUpdataManager.getInstance(MainActivity.this).isForceUpdate()) {
                            updateDialog.setCancelable(false);
                        }
                        // The shown flag is set before show() so the update manager knows a dialog
                        // is up.
                        ApkUpdataManager.getInstance(MainActivity.this).setDialogShown(true);
                        updateDialog.show();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (CommonUtils.isGpsEnabled(this)) {
            StatisticsManager.getInstance().record("0001000");
        } else {
            StatisticsManager.getInstance().record("0001001");
        }

        ActivityStackManager.getInstance().register(this);
        this.startCarProgressDialog = new StartCarProgressDialog(this);
        // Marks the config as not initialised for this activity instance before any manager setup
        // below uses it.
        this.appConfig.setInitialized(false);

        this.initBottomSheet();

        GuideManager.init(this);

        // 车门声音加载
        SoundManager.getInstance().load(this, com.bjev.szwl.greengo.R.raw.car_door_sound);
        DataAndMarkerManager.init(this, this.mapView.getMap());
        // Location updates start here only when no guide is pending for this activity. Otherwise
        // the guide-finished listener starts them, so both paths must stay in step.
        if (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName())) {
            this.startLocationUpdates();
        }

        // 导航初始化
        NaviManager.init(this);
        this.registerMarkerListener();
        OrderManager.init();

        // CA签章初始化
        CaSignatureManager.init(this);

        // 蓝牙初始化
        BluetoothManager.a(this);
        this.registerBluetoothListeners();

        updateShortRentTab();

        if (UserManager.getInstance().isLogin()) {
            UserDataHelper.getInstance((Context) this).getUserBalance((UserDataHelper.OnUserBlanceGettedListener) null);
            BluetoothManager.a().g();
            // 请求配置信息
            SettingsDataHelp.getInstance().requestSettingsData(new SettingsDataHelp.OnSettingsDataUpdateListener() {
                @Override
                public void onSettingsDataUpated(SettingsDatas settings) {
                    // The button is revealed only when the settings contain a service phone.
                    if (!CommonUtils.isEmpty(settings.severPhone)) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        this.registerLoginListener(false);

        // 版本更新
        ApkUpdataManager.getInstance(this).init(ApiConstants.UPDATE_APP_TYPE);
        // The update check runs 3000 ms after creation, not during start-up work. It is posted on
        // the shared handler.
        this.handler.postDelayed(this.apkUpdateTask, 3000L);

        DeviceUtils.init(this);

        this.scheduleDelayedInit();
        if (GuideManager.getInstance().isGuideEnabled() && GuideManager.getInstance().hasGuide(this.getClass().getName())) {
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        }

        // The "main_activity" flag gates activities, illegal-record and certificate checks. Until
        // the facilities guide has been shown they are not loaded here.
        boolean facilitiesGuideDialogShowed = PreferenceUtils.getFlag(this, "main_activity");
        if (facilitiesGuideDialogShowed) {
            loadMainActivities();
            checkIllegalRecords();
            checkUserCertificate();
        }

        // Same guide condition as above. checkLocationServices also needs the permission already
        // granted.
        if (PermissionHelper.getInstance().hasLocationPermission(this) && (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName()))) {
            this.checkLocationServices();
        }

        // Runs after the guide closes. It requests location permission if needed and then starts
        // location, so this screen never starts location before the guide ends.
        GuideManager.getInstance().setGuideFinishedListener(new GuideManager.GuideFinishedListener() {
            @Override
            public void onGuideFinishedListener() {
                if (!PermissionHelper.getInstance().hasLocationPermission(MainActivity.this)) {
                    PermissionHelper.getInstance().requestLocationPermission(MainActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            MainActivity.this.startLocationUpdates();
                            MainActivity.this.checkLocationServices();
                            LocationAndMapManager.getInstance().startLocation();
                        }
                    }, true);
                } else {
                    MainActivity.this.startLocationUpdates();
                    MainActivity.this.checkLocationServices();
                    LocationAndMapManager.getInstance().requestLocation();
                }
            }
        });
        // User info is requested on every creation, logged in or not.
        UserDataHelper.getInstance((Context) this).requestUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause. A tip deferred while paused is shown on the next resume, then the
        // pending mark is cleared so it shows once.
        if (AppConfigManager.getInstance().isTipPending()) {
            boolean facilitiesGuideDialogShowed = PreferenceUtils.getFlag(this, "main_activity");
            if (!facilitiesGuideDialogShowed && AppConfigManager.getInstance().canShowTip()) {
                showFacilitiesGuide();
                AppConfigManager.getInstance().setTipPending(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A tip is marked pending only when no guide is pending, the facilities guide was never
        // shown, and the tip cannot be shown yet.
        if (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName())) {
            if (!AppConfigManager.getInstance().isTipPending()) {
                boolean facilitiesGuideDialogShowed = PreferenceUtils.getFlag(this, "main_activity");
                if (!facilitiesGuideDialogShowed && !AppConfigManager.getInstance().canShowTip()) {
                    AppConfigManager.getInstance().setTipPending(true);
                }
            }
        }
    }

    @Override
    public void updateMapView(boolean flag, int value) {
        // The arguments passed in are ignored. The base map always gets (false, 0).
        super.updateMapView(false, 0);
    }

    // 根据用户类型在地图上显示不同类型的标注点
    private void showMarkersByUserType() {
        // Markers change only when the config is ready or a tip is pending. An unfinished current
        // order takes priority over the tab choice.
        if (AppConfigManager.getInstance().isReady() || AppConfigManager.getInstance().isTipPending()) {
            if (OrderManager.getInstance().getCurrentOrder() != null && !OrderManager.getInstance().isOrderFinished()) {
                showOrderMarkers();
            } else {
                if (UserManager.getInstance().isLogin()) {
                    // 登陆
                    UserInfo info = UserManager.getInstance().getUserInfo();
                    // Marker kinds are 4 for BTAB customers on the 机构用车 tab, 2 for CB customers on
                    // 分时用车, and 1 for other users on 分时用车. Other tabs leave the markers unchanged.
                    if (currentTabType == 1) {
                        // 机构用车
                        if (info.isBTABCustomer()) {
                            DataAndMarkerManager.getInstance().showMarkers(4);
                        }
                    } else if (currentTabType == 0) {
                        // 分时用车
                        if (info.isCBCustomer()) {
                            DataAndMarkerManager.getInstance().showMarkers(2);
                        } else {
                            DataAndMarkerManager.getInstance().showMarkers(1);
                        }
                    }
                } else {
                    // 未登陆
                    if (UserDataHelper.getInstance((Context) this).getOpenConfig() != null && UserDataHelper.getInstance((Context) this).getOpenConfig().isTimeOpen()) {
                        DataAndMarkerManager.getInstance().showMarkers(1);
                    }
                }
            }
        }
    }

    private void showOrderMarkers() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && !OrderManager.getInstance().isOrderFinished()) {
            // BC orders use marker kind 2 and C2C orders kind 1, the same numbers as the tab-based
            // choice.
            if (order.isBCOrder()) {
                DataAndMarkerManager.getInstance().showMarkers(2);
            } else if (order.isC2COrder()) {
                DataAndMarkerManager.getInstance().showMarkers(1);
            }
        }
    }

    /*********
     * 安排延迟初始化的代码
     ***************/
    private void scheduleDelayedInit() {
        // Only runs when location permission is missing. With permission already granted, location
        // is started from onCreate or the guide-finished listener instead.
        if (!PermissionHelper.getInstance().hasLocationPermission(this)) {
            // The permission prompt is skipped while this screen's guide is pending. The
            // guide-finished listener asks for permission after the guide.
            if (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName())) {
                UserDataHelper.getInstance(this.getApplicationContext()).checkPermissions(this, false);
            }

            this.backgroundHandler = new Handler();
            if (this.pendingRunnable != null) {
                this.backgroundHandler.removeCallbacks(this.pendingRunnable);
            }

            // Polls every 2 s until location permission is granted. Then location updates start
            // and the poll stops rescheduling itself.
            this.pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!PermissionHelper.getInstance().hasLocationPermission(MainActivity.this)) {
                        MainActivity.this.handler.postDelayed(this, 2000L);
                    } else {
                        MainActivity.this.handler.removeCallbacks(this);
                        MainActivity.this.startLocationUpdates();
                        LocationAndMapManager.getInstance().startLocation();
                    }
                }
            };
            if (!PermissionHelper.getInstance().hasLocationPermission(this)) {
                this.handler.postDelayed(this.pendingRunnable, 2000L);
            }
        }
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return com.bjev.szwl.greengo.R.layout.activity_main;
    }


    /**
     * Counts up the used time of an order that started charging automatically. It reschedules
     * itself once a second only while the order is in progress, auto-charging and has a non-empty
     * used time. When any of these stops holding, the tick chain ends, and something has to post
     * the task again to restart it.
     */
    private class UsedTimeTicker implements Runnable {

        @Override
        public void run() {
            if (OrderManager.getInstance().isOrderInProgress()) {
                if (OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                    String usedTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                    if (!CommonUtils.isEmpty(usedTime)) {
                        // usedTime is kept as a string of milliseconds. Each tick adds 1000, so
                        // "59000" becomes "60000". Long.valueOf throws NumberFormatException on a
                        // non-numeric value, which would stop the ticker.
                        OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(Long.valueOf(usedTime) + 1000)); // 增加1s
                        if (AppDataManager.getInstance().getCountUpTimeListener() != null) {
                            // The listener gets whole seconds, so 60000 ms becomes
                            // formatDuration(60).
                            AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtils.formatDuration(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
                        }
                        // Reposts through the chargingTimeTask field rather than this instance, so
                        // the field must point at this ticker for the chain to continue.
                        MainActivity.this.handler.postDelayed(MainActivity.this.chargingTimeTask, 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The base map-loaded behaviour runs only when no car is in use, booked or being returned.
        if (!OrderManager.getInstance().isCarInUse() && !OrderManager.getInstance().isCarBooked() && !OrderManager.getInstance().isReturningCar()) {
            super.onMapLoaded();
        }

    }

    private void initBottomSheet() {
        this.panelInterpolator = null;
        // The minimum velocity scales panelHeight by screen density. For example, 400 × 3.0 gives
        // 1200.
        float scale = this.getResources().getDisplayMetrics().density;
        // 0.5 is the sensitivity passed to the drag helper. A null interpolator is passed on.
        this.commonDialog = DragHelper.create(this.contentView, 0.5F, this.panelInterpolator, new BlockingTouchListener());
        this.commonDialog.setMinVelocity((float)panelHeight * scale);
    }

    /**
     * tryCaptureView always returns false, so this callback never lets the helper capture and drag
     * a view.
     */
    private class BlockingTouchListener extends DragHelper.Callback {
        @Override
        public boolean tryCaptureView(View contentView, int distants) {
            return false;
        }
    }
}
