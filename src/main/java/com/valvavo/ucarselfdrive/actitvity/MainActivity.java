/*
 * Runs the app's home map screen, which combines a map, a navigation drawer, a row of rental-type
 * tabs and bottom panels that change with the state of the user's order. onCreate sets up the
 * shared managers (markers, navigation, orders, Bluetooth) and schedules the update check. The
 * overrides initView and initListener bind the views and register callbacks on the shared
 * managers. Location fixes drive operator lookup, which feeds updateAllTabs, then setupTabs, then
 * updateFunctionView. Order, charging and Bluetooth events from OrderManager, ChargeManager and
 * BluetoothManager swap the panel fragments and markers to match. State shared across these paths
 * includes currentTabType, pageTitles with tabTypes, infoPanelShown, the fragment fields and the
 * handler's countdown and used-time ticks.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.AppSettings;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.bean.UnablePullChargerGanInfo;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ActivityResultManager;
import com.android.applibrary.manager.ApkUpdataManager;
import com.android.applibrary.manager.ChargeStatusListener;
import com.android.applibrary.manager.ExitAppListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnLoginAnomalyListener;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.manager.QrSCanCompletedListener;
import com.android.applibrary.manager.ReminderManager;
import com.android.applibrary.manager.SoundManager;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.DeviceUtils;
import com.android.applibrary.utils.DistanceUtils;
import com.android.applibrary.utils.LogUtil;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.SpanStyle;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.ViewMeasureUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.BluetoothOperatorInfo;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.OrderUnPayOrderInfo;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ExpenseTotalRequest;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveRequest;
import com.valvavo.ucarselfdrive.bean.request.OrderCancleRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadUserOpenAppRequest;
import com.valvavo.ucarselfdrive.bean.response.ExpenseTotalResponse;
import com.valvavo.ucarselfdrive.bean.response.IllegalAndAccidentResponse;
import com.valvavo.ucarselfdrive.bean.response.MainActivitysResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.OrderCancleResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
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
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.CertUploadAndAuthCompletedListener;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.CountDownTimeUpdateListener;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.FragmentTags;
import com.valvavo.ucarselfdrive.manager.GuideManager;
import com.valvavo.ucarselfdrive.manager.LoginStateCallback;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.NoticeUseCarSuccessAfterTeacher;
import com.valvavo.ucarselfdrive.manager.OnAOrderBookingPanalLayoutChangedListener;
import com.valvavo.ucarselfdrive.manager.OnBOrderListener;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OnLoginCheckerLister;
import com.valvavo.ucarselfdrive.manager.OnLoginSucessListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.OnNoticeCarParkingFee;
import com.valvavo.ucarselfdrive.manager.OnRefushTabTitleListener;
import com.valvavo.ucarselfdrive.manager.OnSlideDrawListener;
import com.valvavo.ucarselfdrive.manager.OnTeacherGuideCompeletedListener;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OnUsingOrderPanleLayoutChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.ReturnCarFaildListener;
import com.valvavo.ucarselfdrive.manager.RouteSearchCallback;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.StartTripListener;
import com.valvavo.ucarselfdrive.manager.UseCarListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserInfoEditListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.navi.NaviCallback;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.valvavo.ucarselfdrive.utils.ClickThrottler;
import com.valvavo.ucarselfdrive.utils.EventTracker;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 * 下单--主界面
 *
 * Main map screen. initListener wires every shared-manager callback, the map listeners and the
 * view click handlers. Each set* call replaces whatever listener was registered before, so
 * whichever activity registers last receives the events.
 */
public class MainActivity extends BaseMapActivity {
    /**
     * Records whether the order-status strip bCustomerLayout should be showing. updateFunctionView
     * reads it to restore the strip after a tab switch. The fee panel clears it while it covers
     * the strip, and hideExpenseTotal sets it again.
     */
    private boolean infoPanelShown = false;
    /**
     * Time of the last back press or exit request that showed the "press again" toast. onKeyDown
     * and the ExitAppListener compare against it, so a second press within 2000 ms of either one
     * ends the process.
     */
    private long lastBackPressTime = 0L;
    /**
     * Listener added by watchOrderDistance while the booked car is more than 1000 m away. It is
     * kept in a field so a later booking or resetOrderState can remove it from
     * LocationAndMapManager.
     */
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    /**
     * Config object read when the activity is constructed. The charge-station button toggles its
     * flag and writes it back with saveConfig, and onChooseCharge flips the same flag.
     */
    private AppConfig appConfig = AppConfigManager.getInstance().getConfig();

    private LinearLayout menuContainer;
    private LinearLayout bottomBarLayout;
    private LinearLayout bottomBar;

    private ImageButton servicePhoneButton;
    private ImageView auditRedDot;
    private ImageButton menuButton;
    private ImageButton checkMarkersFlag;
    private ImageButton leftButton;
    private ImageView unreadBadge;

    /**
     * Main-thread handler behind every delayed task here: the update check, the permission poll,
     * the countdown and used-time ticks, the posted tab selection and the delayed order refreshes.
     */
    private Handler handler = new Handler();
    /**
     * Stays null and is passed to DragHelper.create as its interpolator argument.
     */
    private Interpolator panelInterpolator = null;
    private View activityBanner;
    private ImageView messageBadge;
    private ImageView activityMarkerIcon;
    private TextView messageOverMoreText;
    /**
     * Titles of the tabs to build. addTab and removeTab edit this list in place. filterTabNames
     * may swap it for a reordered copy, so do not hold a reference to the old list across a
     * setupTabs call.
     */
    private List<String> pageTitles;
    /**
     * Set to true only inside resetMainPage, around its updateAllTabs call, together with
     * currentStatus. setupTabs and getSelectedTabIndex then preselect the tab whose type equals
     * currentStatus.
     */
    private boolean hasOrderOnStart = false;
    /**
     * Tab type requested by resetMainPage, or -1 when there is none. resetMainPage restores -1
     * right after its updateAllTabs call returns.
     */
    private int currentStatus = -1;
    /**
     * Promotion dialog, rebuilt on each header click and on each promotions load with isDisplayed
     * "1". activityUrl dismisses it when the promotion list holds exactly one entry.
     */
    private NoticeDialog noticeDialog;

    private boolean autoLocateEnabled = true;
    /**
     * Becomes true once loadMainActivities gets a non-empty list. When there are no tab titles,
     * setupTabs uses it to keep the header visible as a promotion banner instead of hiding it.
     */
    private boolean hasMainActivities = false;

    private float baseMinVelocity = 400;
    private float panelOffset = 0;
    /**
     * Tab titles. The tab listener, setupTabs, filterTabNames and updateAllTabs match tabs by
     * these exact strings, mostly written as literals, so a title change has to be made in each of
     * those places.
     */
    private static final String RENT_TYPE_LABEL_1 = "短租";
    private static final String RENT_TYPE_LABEL_2 = "长租";
    private static final String timeSharingTitle = "分时用车";
    private static final String RENT_TYPE_LABEL_3 = "试乘试驾";
    private static final String RENT_TYPE_LABEL_4 = "以租代售";
    private static final String INSTITUTION_USE_LABEL = "机构用车";

    // fragments
    /**
     * 与导航抽屉交互的fragment
     */
    private ApplyCarFragment applyCarFragment;
    /**
     * The six tab fragments are built on first use, added once to rl_function_view_contain, and
     * then only shown or hidden. The station, charge, part, booked-order and car-control fragments
     * are built anew on each show and replace one another in rl_content_view.
     */
    private TimeFragment timeFragment;
    private SepcialOfficeFragment specialOfficeFragment;
    private CarStationFragment carStationFragment;
    private LongRentFragment longRentFragment;
    private TestDriveFragment testDriveFragment;
    private RentForSailFragment rentForSailFragment;
    private CarControllFragment carControlFragment;
    /**
     * Last unread-status object delivered by MessageManager. The wallet and help entries forward
     * its coupon and feedback flags, and onUnReadMessageReaded sets the flag of each item read to
     * "0".
     */
    private LeftStatus leftStatus;
    private FaciliesChargeInfoFragment chargeInfoFragment;
    private FaciliesPartInfoFragment partInfoFragment;
    private CarBookedOrderFragment bookedOrderFragment;
    private AlertDialog alertDialog;

    /**
     * Status strip below the tabs that shows the unpaid-order or paired-car notice. While the
     * paired-car notice is up, its tag holds R.string.b_order_car_has_pair_str, and the
     * unpaid-order listener then leaves it untouched.
     */
    private LinearLayout bCustomerLayout;
    /**
     * Host for two inserted views, the fee summary and the car-using notice. Each is remembered in
     * a view tag keyed by R.id.tv_expense_decription and R.layout.car_using_notice_layout
     * respectively, and the show and hide methods test that tag to tell whether the view is
     * present.
     */
    private LinearLayout bookingLayout;
    private LinearLayout chargingLayout;
    private LinearLayout backToInitStatusLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView bottomTipText;
    private TextView orderStatusText;
    private ImageView menuImage;
    private ImageView bottomImage;
    private ImageView orderStatusIcon;
    private ImageView couponBadge;
    private RelativeLayout carInfoLayout;

    private RelativeLayout searchAddressLayout;
    private TextView locationText;
    private ImageButton scanButton;
    private ImageButton locationButton;

    private OrderInfoDialog orderInfoDialog;
    private StartCarProgressDialog startCarProgressDialog;
    private StartUseCarSucessDialog startUseCarDialog;
    /**
     * True while a slideOutFragment animator runs. dismissTopFragment leaves the booked-order,
     * station, charge and part fragments alone meanwhile, so a second dismiss during the slide
     * starts no second slide-out.
     */
    private boolean isAnimating;
    /**
     * Permission poll built by scheduleDelayedInit. It reposts itself on handler every 2000 ms
     * until location permission is granted, then starts location updates and the location service.
     */
    private Runnable pendingRunnable;
    private Handler backgroundHandler;
    /**
     * Current UsedTimeTicker. startChargingTimer replaces it and stopChargingTimer removes it from
     * the handler.
     */
    private UsedTimeTicker chargingTimeTask;
    List<MainActivitysBean> activityList;
    /**
     * Reference position for the 4000 m operator-reload check. It is taken from the first fix and
     * moves forward only when a reload is triggered.
     */
    private AMapLocation currentLocation;
    private ImageView illegalMarkerIcon;
    private ImageView headerBackground;
    private ImageView feedbackBadge;

    /**
     * Turns the selected tab's title into a tab type and refreshes the function area for it. The
     * title, not the position, decides the type, so the reordering done by filterTabNames does not
     * change which type a tab selects.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Walks the tabs, giving the selected one the theme colour and the others grey. The
            // loop stops at the first tab without a custom view. It also returns as soon as the
            // selected title maps to the current type, and tabs after that one keep their colour.
            for (int i = 0; i < MainActivity.this.tabLayout.getTabCount(); i++) {
                View customView = MainActivity.this.tabLayout.getTabAt(i).getCustomView();
                if (customView == null) {
                    break;
                }
                TextView tabText = (TextView) customView.findViewById(com.bjev.szwl.greengo.R.id.tab_item_text);
                String title = tabText.getText().toString().trim();
                // A selected title that matches none of the six labels is recoloured but leaves
                // currentTabType and the function area as they were.
                if (i == tab.getPosition()) {
                    tabText.setTextColor(MainActivity.this.getResources()
                            .getColor(com.bjev.szwl.greengo.R.color.theme_color));
                    if ("分时用车".equals(title)) {
                        if (MainActivity.this.currentTabType == 0) {
                            return;
                        }
                        MainActivity.this.currentTabType = 0;
                        // Passing false to updateFunctionView makes the fragment for the new tab
                        // slide in; setupTabs passes true for the first build, which shows it
                        // without the slide.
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
            // Sends the user's phone and id when someone is logged in, otherwise a bare request,
            // to the update-check URL. A null response shows no dialog. The dialog cannot be
            // cancelled by the back key, and for a forced update it has only the update button.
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
                    if (response != null) {
                        final IosAlertDialog updateDialog = new IosAlertDialog(MainActivity.this).builder();
                        updateDialog.setTitleTextSize(TypedValue.COMPLEX_UNIT_PT, (int) MainActivity.this.getResources()
                                .getDimension(com.bjev.szwl.greengo.R.dimen.view_size_36));
                        updateDialog.setCancelable(false);
                        // The title is the fixed update title followed by " V" and the server's
                        // version name, for example "... V2.3.1".
                        updateDialog.setTitle(MainActivity.this.getString(com.bjev.szwl.greengo.R.string.apk_updata_dialog_title) + " V"
                                + response.getData().getVersionName());
                        // An empty update message falls back to the generic please-update text.
                        updateDialog.setMsg(TextUtils.isEmpty(response.getData().getUpdataMessage())
                                ? MainActivity.this.getString(com.bjev.szwl.greengo.R.string.please_updata_to_newer_version)
                                : response.getData().getUpdataMessage());
                        // The later button is added only for optional updates, and its click
                        // handler is empty.
                        if (!ApkUpdataManager.getInstance(MainActivity.this).isForceUpdate()) {
                            updateDialog.setNegativeButton(MainActivity.this.getString(com.bjev.szwl.greengo.R.string.updata_later_str),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }
                        // The third argument of setPositiveButton is true only for an optional
                        // update with storage permission already held. optional is the inverse of
                        // isForceUpdate.
                        boolean hasStoragePermission = PermissionHelper.getInstance().hasStoragePermission(MainActivity.this);
                        boolean optional;
                        if (ApkUpdataManager.getInstance(MainActivity.this).isForceUpdate()) {
                            optional = false;
                        } else {
                            optional = true;
                        }
                        String positiveText = MainActivity.this.getString(com.bjev.szwl.greengo.R.string.updata_now);
                        // For an optional update the dialog closes once the download starts, or
                        // the activity finishes after an external link opens. For a forced update
                        // the button turns into a disabled "downloading" label and the dialog
                        // stays.
                        final boolean canClose = optional;
                        updateDialog.setPositiveButton(positiveText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When the response asks for an outside download, the button opens
                                // the URL with ACTION_VIEW instead of downloading in the app. An
                                // empty URL makes the click do nothing.
                                if (response.getData() != null && response.getData().shouldOutDownload()) {
                                    String outUrl = response.getData().getOutUrl();
                                    if (!StringUtils.isEmpty(outUrl)) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(outUrl));
                                        MainActivity.this.startActivity(intent);
                                        if (canClose) {
                                            MainActivity.this.finish();
                                        }
                                    }
                                } else if (!PermissionHelper.getInstance().hasStoragePermission(MainActivity.this)) {
                                    PermissionHelper.getInstance()
                                            .requestStoragePermission(MainActivity.this, new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            super.onGranted();
                                            ApkUpdataManager.getInstance(MainActivity.this)
                                                    .startDownload(response.getData().getDownloadUrl(), response.getData().getApksize());
                                            ToastUtils.showToast(MainActivity.this.getApplicationContext(),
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
                                    // Permission is already held, so the download starts at once
                                    // with the server's URL and size.
                                    ApkUpdataManager.getInstance(MainActivity.this)
                                            .startDownload(response.getData().getDownloadUrl(), response.getData().getApksize());
                                    ToastUtils.showToast(MainActivity.this.getApplicationContext(),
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
                        // Tells the update manager that its dialog is on screen before show() is
                        // called.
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

        // EventBus rejects a second registration of the same subscriber, hence the check.
        // Registration routes posted MainActivitysBean events to activityUrl.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Whether GPS is on at launch picks which of two statistics events is sent.
        if (CommonUtils.isGpsEnabled(this)) {
            StatisticsManager.getInstance().onEvent("0001000");
        } else {
            StatisticsManager.getInstance().onEvent("0001001");
        }

        ActivityStackManager.getInstance().register(this);
        this.startCarProgressDialog = new StartCarProgressDialog(this);
        this.appConfig.setInitialized(false);

        this.initBottomSheet();

        GuideManager.init(this);

        // 车门声音加载
        SoundManager.getInstance().load(this, com.bjev.szwl.greengo.R.raw.car_door_sound);
        // Binds the marker manager to this map. Marker display, charge data, clustering and route
        // drawing all go through it from here on.
        DataAndMarkerManager.init(this, this.mapView.getMap());
        // Location updates start now unless a first-run guide is pending for this activity. In
        // that case the guide-finished listener below starts them.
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

        // Only edits pageTitles from the cached function config. The tab views are built later,
        // when updateAllTabs reaches setupTabs.
        updateShortRentTab();

        // Logged-in start-up: the balance request, the Bluetooth manager call and a settings
        // request. The service-phone button appears once settings arrive with a non-empty phone
        // number.
        if (UserManager.getInstance().isLogin()) {
            UserDataHelper.getInstance(this).requestUserBalance(null);
            BluetoothManager.a().g();
            // 请求配置信息
            SettingsDataHelp.getInstance().requestSettingsData(new SettingsDataHelp.OnSettingsDataUpdateListener() {
                @Override
                public void onSettingsDataUpated(SettingsDatas settings) {
                    if (!StringUtils.isEmpty(settings.severPhone)) {
                        servicePhoneButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Installs the login and logout callback. ensureLoggedIn installs it again on each call,
        // with its own needUpdate value.
        this.registerLoginListener(false);

        // 版本更新
        ApkUpdataManager.getInstance(this).init(ApiConstants.UPDATE_APP_TYPE);
        // The update check runs 3000 ms after start. The network-available listener posts it
        // again.
        this.handler.postDelayed(this.apkUpdateTask, 3000L);

        DeviceUtils.init(this);

        this.scheduleDelayedInit();
        // With the guide enabled and content for this activity, GuideActivity starts on a later
        // pass of the main loop, after onCreate has returned.
        if (GuideManager.getInstance().isGuideEnabled() && GuideManager.getInstance().hasGuide(this.getClass().getName())) {
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        }

        // Promotions, violation records and the certificate check run here only when the
        // "main_activity" flag is already set. Otherwise the guide-completed listener in
        // showFacilitiesGuide loads promotions and runs the certificate check, and initAfterLogin
        // repeats the flag test after a login.
        boolean facilitiesGuideDialogShowed = PreferencesUtils.getBoolean(this, "main_activity");
        if (facilitiesGuideDialogShowed) {
            loadMainActivities();
            checkIllegalRecords();
            checkUserCertificate();
        }

        // The GPS prompt needs location permission and no pending guide. Otherwise the
        // guide-finished listener runs it.
        if (PermissionHelper.getInstance().hasLocationPermission(this) && (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName()))) {
            this.checkLocationServices();
        }

        // After the guide, location permission is requested if missing. Once it is granted,
        // updates, the GPS prompt and location start run. A refusal leaves location off until
        // scheduleDelayedInit's poll or a later grant.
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
                    LocationAndMapManager.getInstance().startLocation();
                }
            }
        });
        UserDataHelper.getInstance(this).requestUserInfo(null, new String[]{});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets tipPending when the facilities guide is due but canShowTip is false. Here
        // the guide is shown once canShowTip becomes true, and the flag is then cleared, so it is
        // shown at most once per pending flag.
        if (AppConfigManager.getInstance().isTipPending()) {
            boolean facilitiesGuideDialogShowed = PreferencesUtils.getBoolean(this, "main_activity");
            if (!facilitiesGuideDialogShowed && AppConfigManager.getInstance().canShowTip()) {
                showFacilitiesGuide();
                AppConfigManager.getInstance().setTipPending(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when no first-run guide is pending and no tip is already pending: if the facilities
        // guide has not been done and cannot show yet, tipPending is set so onResume shows it
        // later.
        if (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName())) {
            if (!AppConfigManager.getInstance().isTipPending()) {
                boolean facilitiesGuideDialogShowed = PreferencesUtils.getBoolean(this, "main_activity");
                if (!facilitiesGuideDialogShowed && !AppConfigManager.getInstance().canShowTip()) {
                    AppConfigManager.getInstance().setTipPending(true);
                }
            }
        }
    }

    @Override
    public void updateMapView(boolean flag, int value) {
        // Ignores both arguments and always calls the base version with false and 0.
        super.updateMapView(false, 0);
    }

    // 根据用户类型在地图上显示不同类型的标注点
    private void showMarkersByUserType() {
        // Does nothing until the config is ready or a tip is pending. An open, unfinished order
        // decides the markers first. Otherwise a logged-in user's set depends on tab and customer
        // type, and a guest sees set 1 only when time-share is open.
        if (AppConfigManager.getInstance().isReady() || AppConfigManager.getInstance().isTipPending()) {
            if (OrderManager.getInstance().getCurrentOrder() != null && !OrderManager.getInstance().isOrderFinished()) {
                showOrderMarkers();
            } else {
                if (UserManager.getInstance().isLogin()) {
                    // 登陆
                    UserInfo info = UserManager.getInstance().getUserInfo();
                    // Tab types 2 to 5 and 99 change no markers here. The company tab changes them
                    // only for BTAB customers.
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
                    if (UserDataHelper.getInstance(this).getFunctionConfig() != null && UserDataHelper.getInstance(this).getFunctionConfig().isTimeOpen()) {
                        DataAndMarkerManager.getInstance().showMarkers(1);
                    }
                }
            }
        }
    }

    /**
     * Same choice as the order branch above: a BC order gives set 2, a C2C order gives set 1, and
     * other kinds of order change nothing.
     */
    private void showOrderMarkers() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && !OrderManager.getInstance().isOrderFinished()) {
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
        // Runs only when location permission is missing. The permission check dialog is skipped
        // while a guide is pending, but the 2000 ms poll is set up either way.
        if (!PermissionHelper.getInstance().hasLocationPermission(this)) {
            if (!GuideManager.getInstance().isGuideEnabled() || !GuideManager.getInstance().hasGuide(this.getClass().getName())) {
                UserDataHelper.getInstance(this.getApplicationContext()).checkPermissions(this, false);
            }

            this.backgroundHandler = new Handler();
            if (this.pendingRunnable != null) {
                this.backgroundHandler.removeCallbacks(this.pendingRunnable);
            }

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
    public int getContentLayoutId() {
        return com.bjev.szwl.greengo.R.layout.activity_main;
    }

    /**
     * The base map-loaded handling runs only with no order in use, no booked order and no return
     * in progress.
     */
    @Override
    public void onMapLoaded() {
        if (!OrderManager.getInstance().isUsing() && !OrderManager.getInstance().isOrderBooked() && !OrderManager.getInstance().isReturningCar()) {
            super.onMapLoaded();
        }

    }

    private void initBottomSheet() {
        this.panelInterpolator = null;
        // The minimum velocity scales baseMinVelocity by screen density. For example,
        // 400 × 3.0 gives 1200.
        float scale = this.getResources().getDisplayMetrics().density;
        // The callback refuses every capture, so no child view is ever dragged. The helper only
        // processes the touches that contentView's touch listener hands it.
        this.dragHelper = DragHelper.create(this.contentView, 0.5F, this.panelInterpolator, new BlockingTouchListener());
        this.dragHelper.setMinVelocity(baseMinVelocity * scale);
    }

    /**
     * Drag callback whose tryCaptureView returns false for any child and pointer, so DragHelper
     * never captures a view.
     */
    private class BlockingTouchListener extends DragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }
    }

	/** 主视图 */
	private RelativeLayout contentView;
	/** 侧滑布局 */
	private DrawerLayout drawerLayout;
	/** 侧滑视图 */
	private LinearLayout drawerContent;

	/**
	 * 侧滑布局的Header
	 */
	private View bottomOverlayView;
	/** 底部布局容器 */
	private RelativeLayout bottomViewContain;
	/** 底部功能布局左边布局容器 */
	private LinearLayout bottomLeftLayout;
	/** 底部功能布局右边布局容器 */
	private LinearLayout bottomRightLayout;

	/** 首页标题栏 */
	private View contentView2;

	private TabLayout tabLayout;

	/**
	 * Installs the location listener once per config lifetime. The isLocationStarted flag absorbs
	 * the repeat calls from onCreate, the guide listener and the permission poll.
	 */
	private void startLocationUpdates() {
		if(!AppConfigManager.getInstance().isLocationStarted()) {
			LocationAndMapManager.getInstance().setOnLocationAndAddressUpdatedListener(
					new LocationAndMapManager.OnLocationAndAddressUpdatedListener() {
						@Override
						public void onLocationUpdated(AMapLocation aMapLocation) {
							// The first fix becomes the reference point for the distance check
							// below.
							if(currentLocation == null) {
								currentLocation = aMapLocation;
							}
							// With the use-last-location setting on and a stored location, the
							// incoming fix's coordinates are overwritten with the stored ones.
							// Every later step in this callback then sees that stored position.
							if(AppSettings.isUseLastLocation() && LocationAndMapManager.getInstance().getLastLocation() != null) {
								aMapLocation.setLatitude(LocationAndMapManager.getInstance().getLastLocation().getLastLat());
								aMapLocation.setLongitude(LocationAndMapManager.getInstance().getLastLocation().getLastLon());
							}
							// For example, with the operator inited and the reference at A, a fix
							// 4500 m from A sets needReloadOperator and makes the fix the new
							// reference. A fix 3000 m away changes nothing.
							if (AppConfigManager.getInstance().isOperatorInited() && currentLocation != null) {
								double dis = DistanceUtils.distanceBetween(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
								// 移动4000米以上时需要重新获取运营商信息
								if (dis >= 4000) {
									AppConfigManager.getInstance().setNeedReloadOperator(true);
									currentLocation = aMapLocation;
								}
							}
							DataAndMarkerManager.getInstance().updateLocation(aMapLocation);
							// Uploads the open-app record on the first fix while logged in; later
							// fixes are skipped by the uploaded flag.
							uploadOpenAppInfo(aMapLocation);
							// The operator lookup runs when no operator is inited or a reload is
							// flagged, and only for a fix with non-zero latitude and longitude. A
							// 0,0 fix counts as no fix.
							if ((!AppConfigManager.getInstance().isOperatorInited() || (AppConfigManager.getInstance().isNeedReloadOperator())) && (null != aMapLocation && (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0))) {
								UserDataHelper.getInstance(getApplicationContext())
										.initOperator(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), new UserDataHelper.OnInitOperatorCompletedListener() {
											@Override
											public void initOperatorCompleted(OperatorInfo operatorInfo) {
												applyOperatorInfo(operatorInfo);
											}
										});
								// 获取芝麻信用提示文字
								UserDataHelper.getInstance(getApplicationContext()).loadZmxyWarnDes(null);
							}
							// Centres the camera once, at zoom 16, on the first usable fix, unless
							// an order is booked, unpaid or in use. mapCentered is set either way,
							// so later fixes do not recentre while it stays set.
							if(!AppConfigManager.getInstance().isMapCentered() && (null != aMapLocation && (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0))) {
								if(!OrderManager.getInstance().isOrderBooked() && !OrderManager.getInstance().hasNoPayOrder() && !OrderManager.getInstance().isUsing()) {
									LocationAndMapManager.getInstance().moveCamera(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16f, null);
								}
								AppConfigManager.getInstance().setMapCentered(true);
							}
						}

						@Override
						public void onAddressUpdated(String address) {
							// setStatusText writes the address only in debug mode.
							setStatusText(address);
						}
					});
			// Queues the position-free operator preload. It is skipped if the operator is already
			// inited or preloaded, or the guide, permission or GPS condition fails.
			loadOperatorInfoDelayed();
			AppConfigManager.getInstance().setLocationStarted(true);
		}
	}

	/**
	 * Shared completion for the location-based and tab-refresh operator lookups. A non-empty
	 * operator id marks the operator inited, clears the reload flag, rebuilds tabs and markers and
	 * checks the time-share guide. An empty id keeps the reload flag set, so the next usable fix
	 * retries, and shows a toast.
	 */
	private void applyOperatorInfo(OperatorInfo operatorInfo) {
		String operatorId = operatorInfo.getOperatorId();
		if(!StringUtils.isEmpty(operatorInfo.severPhone)) {
			servicePhoneButton.setVisibility(View.VISIBLE);
		}
		// The charge-station button follows the operator's charge-pile flag.
		if(operatorInfo != null && operatorInfo.isShowChargePile()) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(operatorId)) {
			updateShortRentTab();
			updateAllTabs();
			AppConfigManager.getInstance().setOperatorInited(true);
            AppConfigManager.getInstance().setNeedReloadOperator(false);
			showMarkersByUserType();
            DataAndMarkerManager.getInstance().refreshData();
			animateBottomImage(true);
			checkTimeOpenState();
		} else {
			AppConfigManager.getInstance().setNeedReloadOperator(true);
			ToastUtils.showToast(getApplicationContext(), getString(R.string.opertator_get_faild_str));
		}
	}

	/**
	 * Preloads the operator 3000 ms later without a position. It needs the guide flag, all
	 * permissions and GPS on, and neither inited nor preloaded. If the location path finishes
	 * first, the result is dropped. Otherwise only the preloaded flag is set, so the location path
	 * still performs the full init.
	 */
	private void loadOperatorInfoDelayed() {
		if(PreferencesUtils.getBoolean(this, "main_activity")
				&& PermissionHelper.getInstance().hasPermissions(MainActivity.this) && !AppConfigManager.getInstance().isOperatorInited()
				&& !AppConfigManager.getInstance().isOperatorPreloaded()
				&& CommonUtils.isGpsEnabled(this)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserDataHelper.getInstance(MainActivity.this)
							.initOperator(new UserDataHelper.OnInitOperatorCompletedListener() {
								@Override
								public void initOperatorCompleted(OperatorInfo operatorInfo) {
									if(!AppConfigManager.getInstance().isOperatorInited()) {
										String operatorId = operatorInfo.getOperatorId();
										if(!StringUtils.isEmpty(operatorInfo.severPhone)) {
											servicePhoneButton.setVisibility(View.VISIBLE);
										}
										if(operatorInfo != null && operatorInfo.isShowChargePile()) {
											leftButton.setVisibility(View.VISIBLE);
										} else {
											leftButton.setVisibility(View.GONE);
										}
										if (!StringUtils.isEmpty(operatorId)) {
											AppConfigManager.getInstance().setOperatorPreloaded(true);
											updateShortRentTab();
											updateAllTabs();
											showMarkersByUserType();
                                            DataAndMarkerManager.getInstance().refreshData();
											animateBottomImage(true);
										} else {
											ToastUtils.showToast(getApplicationContext(), getString(R.string.opertator_get_faild_str));
										}
									}
								}
							});
				}
			}, 3000);
		}
	}

	/**
	 * When the operator has time-share closed, the guide flag is written so the facilities guide
	 * is skipped. Otherwise the guide opens if it has not been done and this activity is on top.
	 */
	private void checkTimeOpenState() {
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		if (operatorInfo != null && !operatorInfo.isTimeOpen()) {
			PreferencesUtils.putBoolean(this, "main_activity", true);
		} else {
			if(!PreferencesUtils.getBoolean(this, "main_activity")) {
				if(ActivityUtils.isActivityOnTop(this, getClass().getName())) {
					showFacilitiesGuide();
				}
			}
		}
	}

	@Override
	public void initView() {
		// 地图视图
		mapView = (TextureMapView) findViewById(R.id.map_view);
		locationText = (TextView) findViewById(R.id.tv_location_current);
		searchAddressLayout = (RelativeLayout) findViewById(R.id.rl_title_address_info);
		// The address-search bar starts hidden.
		searchAddressLayout.setVisibility(View.GONE);
		menuButton = (ImageButton) findViewById(R.id.ib_title_left);
		checkMarkersFlag = (ImageButton) findViewById(R.id.ib_title_right);
		// 我的位置按钮
		locationButton = (ImageButton) findViewById(R.id.ib_location);
		// 扫一扫按钮
		scanButton = (ImageButton) findViewById(R.id.ib_qr_can_button);
		// 呼叫客服按钮
		servicePhoneButton = (ImageButton) findViewById(R.id.ib_dail_server_phone);
		bottomTipText = (TextView) findViewById(R.id.tv_title_right);
		bottomImage = (ImageView) findViewById(R.id.iv_go);
		bookingLayout = (LinearLayout) findViewById(R.id.rl_infomation_contain);
		chargePanelLayout = (LinearLayout) findViewById(R.id.ll_menus_contain);
		bottomViewContain = (RelativeLayout) findViewById(R.id.rl_bottom_view_contain);
		chargingLayout = (LinearLayout) findViewById(R.id.rl_function_view_contain);
		bottomLeftLayout = (LinearLayout) findViewById(R.id.ll_left_bottom_icon_layout);

		bCustomerLayout = (LinearLayout) findViewById(R.id.ll_order_status_notice);
		orderStatusText = (TextView) findViewById(R.id.tv_main_order_status);
		backToInitStatusLayout = (LinearLayout) findViewById(R.id.ll_back_to_init_status);
		// 订单状态
		orderStatusIcon = (ImageView) findViewById(R.id.iv_order_status_left_icon);
		// 主视图
		contentView = (RelativeLayout) findViewById(R.id.rl_content_view);
		// 右下角功能布局
		bottomRightLayout = (LinearLayout) findViewById(R.id.ll_right_bottom_layout);
		menuContainer = (LinearLayout) findViewById(R.id.ll_right_bottom_function_layout);
		// 充电桩
		leftButton = (ImageButton) findViewById(R.id.ib_facilities_marker_charge);
		// 消息
		unreadBadge = (ImageView) findViewById(R.id.iv_un_read_all_marker);
		// 99 means no tab is selected until setupTabs picks one.
		currentTabType = 99;

		// 初始化首页标题
		contentView2 = View.inflate(MainActivity.this,R.layout.main_title, null);
		// The tab header is inflated detached here. setupTabs adds it to chargePanelLayout, and
		// removeTagView takes it out again.
		tabLayout = (TabLayout) contentView2.findViewById(R.id.tab_layout);
		// The indicator is made transparent; the selected tab is marked only by its text colour.
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.jdpaysdk.author.R.color.transparent));
		activityBanner = contentView2.findViewById(R.id.vw_line);
		bottomBarLayout = (LinearLayout) contentView2.findViewById(R.id.ll_activity);
		headerBackground = (ImageView) contentView2.findViewById(R.id.iv_activity);

		carInfoLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_main_bc_title);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.nav_view);
		ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
		// The drawer is three quarters of the screen width, for example 810 px on a 1080 px
		// screen.
		layoutParams.width = (int) ((ScreenUtils.getScreenWidth(this) / 4f) * 3f);
		drawerContent.setLayoutParams(layoutParams);
		drawerContent.setVerticalFadingEdgeEnabled(false);
		drawerLayout.setVerticalScrollBarEnabled(false);
		// Guests cannot swipe the drawer open. onLoginSuccess unlocks it and onLogout locks it
		// again.
		if(!UserManager.getInstance().isLogin()) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		initNavigationMenu();
		if(UserManager.getInstance().isLogin()) {
			updateMessageBadges();
		}
		// The charge-station button starts from the cached operator's flag until an operator
		// lookup updates it.
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		if(operatorInfo != null && operatorInfo.isShowChargePile()) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}

	}

	/**
	 * drawerContent itself is the root searched for every entry. Each entry starts its screen and
	 * closes the drawer. The message, activity and violation entries also hide their badge when
	 * tapped.
	 */
	private void initNavigationMenu() {
		View drawerHeader = this.drawerContent;
		drawerHeader.setOnClickListener(null);
		bottomOverlayView = drawerHeader.findViewById(R.id.rl_navi_view_header);
		bottomOverlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		RelativeLayout walletLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_navi_wallet);
		RelativeLayout messageLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_navi_message);
		RelativeLayout orderLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_navi_order);
		TextView settingsView = (TextView) drawerHeader.findViewById(R.id.tv_navi_settings);
		RelativeLayout activityLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_navi_activity);
		TextView helpView = (TextView) drawerHeader.findViewById(R.id.tv_navi_help);
		RelativeLayout redeemLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_Redeem);
		RelativeLayout illegalLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_illega_drive);
		RelativeLayout shareLayout = (RelativeLayout) drawerHeader.findViewById(R.id.rl_invitation_number_share);
		menuImage = (ImageView) drawerHeader.findViewById(R.id.iv_navi_user_head_image);
		titleText = (TextView) drawerHeader.findViewById(R.id.tv_navi_user_name);
		subtitleText = (TextView) drawerHeader.findViewById(R.id.tv_user_auth_status);
		bottomBar = (LinearLayout) drawerHeader.findViewById(R.id.ll_message_count_layout);
		messageOverMoreText = (TextView) drawerHeader.findViewById(R.id.tv_message_over_more);
		auditRedDot = (ImageView) drawerHeader.findViewById(R.id.img_status_pcenter);
		couponBadge = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_wallet);
		illegalMarkerIcon = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_illege);
		messageBadge = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_message);
		activityMarkerIcon = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_activity);
		feedbackBadge = (ImageView) drawerHeader.findViewById(R.id.iv_main_help_back);
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		// The redeem entry shows only when the cached operator enables it; a missing operator
		// hides it.
		if(operatorInfo != null && operatorInfo.isShowRedeem()) {
			redeemLayout.setVisibility(View.VISIBLE);
		} else {
			redeemLayout.setVisibility(View.GONE);
		}
		// Guests get no header text until login or a network return triggers refreshNavUserInfo.
		if(UserManager.getInstance().isLogin()) {
			refreshNavUserInfo();
		}
		walletLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, WalletActivity.class);
				// The coupon flag is passed on only when an unread-status object has arrived.
				if (leftStatus != null) {
					intent.putExtra("couponStatus", leftStatus.getCouponStatus());
				}
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, MessageActivity.class);
				messageBadge.setVisibility(View.GONE);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		orderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		settingsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		activityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, CompanyActivitiesActivity.class);
				activityMarkerIcon.setVisibility(View.GONE);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		helpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, HelpActivity.class);
				if (leftStatus != null) {
					intent.putExtra("feedbackStatus", leftStatus.getFeedbackStatus());
				}
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, InvivationShareActivity.class);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		illegalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, IllegalDriveListActivity.class);
				illegalMarkerIcon.setVisibility(View.GONE);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		redeemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, RedeemActivity.class);
				startActivity(intent);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
	}

	/**
	 * Expects a logged-in user, since userInfo is read directly. The avatar loads round with the
	 * default head as placeholder and error image. The name prefers the real name, then the
	 * nickname, else stays blank.
	 */
	private void refreshNavUserInfo() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		NetworkManager.getInstance().loadImage(userInfo.getHeadImg(), menuImage, R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, com.android.volley.toolbox.j.ROUND);
		if (!StringUtils.isEmpty(userInfo.getRealName())) {
			titleText.setText(userInfo.getRealName());
		} else if (!StringUtils.isEmpty(userInfo.getNickName())) {
			titleText.setText(userInfo.getNickName());
		} else {
			titleText.setText("");
		}
		updateCertStatus(userInfo);
	}

	// Tab types: 0 time-share, 1 company car, 2 short rent, 3 long rent, 4 test drive, 5 rent for sale, 99 no tab
	private int currentTabType;
	/**
	 * Tab types in display order, parallel to pageTitles after filterTabNames has run;
	 * tabTypes.get(i) is the type of tab i. It is empty when there is at most one title.
	 */
	private List<Integer> tabTypes = new ArrayList<Integer>();
	private View headerView;

	/**
	 * Setup tab layout.
	 */
	private void setupTabs() {
		// Runs only with no reserved, in-use or unpaid order. While such an order exists the tab
		// header is left as it was.
		if (!OrderManager.getInstance().isOrderReserved() && !OrderManager.getInstance().isUsing()
				&& !OrderManager.getInstance().hasNoPayOrder()) {
			ViewGroup.LayoutParams params = chargePanelLayout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			chargePanelLayout.setLayoutParams(params);
			// The tag records that the header is attached. removeTagView clears it, so the header
			// is added at most once until then.
			if (null == chargePanelLayout.getTag()) {
				chargePanelLayout.setTag(contentView2);
				chargePanelLayout.addView(contentView2);
			}
			if (null != pageTitles && !pageTitles.isEmpty()) {
				headerBackground.setBackgroundResource(0);
				activityBanner.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				// The default type is the first title present in the priority order time-share,
				// short rent, long rent, test drive, rent for sale, company.
				if (pageTitles.contains("分时用车")) {
					currentTabType = 0;
				} else if (pageTitles.contains("短租")) {
					currentTabType = 2;
				} else if (pageTitles.contains(RENT_TYPE_LABEL_2)) {
					currentTabType = 3;
				} else if (pageTitles.contains("试乘试驾")) {
					currentTabType = 4;
				} else if (pageTitles.contains("以租代售")) {
					currentTabType = 5;
				} else if (pageTitles.contains("机构用车")) {
					currentTabType = 1;
				}
				// resetMainPage overrides the default with the type it was given.
				if (hasOrderOnStart && -1 != currentStatus) {
					currentTabType = currentStatus;
				}
				// Must run before the tabs are built: it reorders pageTitles into a fixed order
				// and fills tabTypes in step with it. With only one title, neither list is
				// rebuilt, and tabTypes is left empty.
				filterTabNames();
				chargePanelLayout.setVisibility(View.VISIBLE);
				tabLayout.clearOnTabSelectedListeners();
				tabLayout.removeAllTabs();
				// More than four tabs scroll; four or fewer share the row's width.
				if (pageTitles.size() > 4){
					tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				}else {
					tabLayout.setTabMode(TabLayout.MODE_FIXED);
				}
				for (int i = 0; i < pageTitles.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null, false);
					TextView tabName = (TextView) view.findViewById(R.id.tab_item_text);
					tabName.setText(pageTitles.get(i));
					TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
					// Listeners were cleared above and are added back after this loop, so
					// selecting a tab here does not run tabSelectedListener. That is why the
					// colour is set by hand. The index is 0 unless resetMainPage supplied a type.
					if (i == getSelectedTabIndex()) {
						//这里设置初始化后默认的选中标签
						tabLayout.addTab(tab,true);
						tabName.setTextColor(getResources().getColor(R.color.theme_color));
					}else {
						tabLayout.addTab(tab);
					}
				}
				bottomBarLayout.setBackgroundResource(R.drawable.fragment_white_shadow_panle_background);
			} else {
				// With no titles the type becomes 99. The header stays visible only as a promotion
				// banner, with the tab row invisible and the banner background set.
				activityBanner.setVisibility(View.GONE);
				currentTabType = 99;
				if (!hasMainActivities) {
					chargePanelLayout.setVisibility(View.GONE);
				} else {
					chargePanelLayout.setVisibility(View.VISIBLE);
					bottomBarLayout.setBackgroundResource(0);
					tabLayout.setVisibility(View.INVISIBLE);
					headerBackground
							.setBackgroundResource(R.drawable.activity_bc_title_background);
				}
			}
			// The listener goes back on only now, after the tabs are built, so building them fires
			// no tab switch.
			bindTabListener();
			// true makes the current tab's fragment appear without the slide animation.
			updateFunctionView(true);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// tabTypes holds the tab types in the order filterTabNames rebuilt
					// pageTitles, so the index of currentTabType in it is the tab's position. This
					// runs as a posted task so it happens after the tabs added above are laid out;
					// if currentTabType is not in the list the index is -1.
					tabLayout.selectTabAt(tabTypes.indexOf(currentTabType));
				}
			});
			// The strip is re-anchored because the header may have appeared or disappeared.
			adjustInfoPanelLayout();
		}
	}

	private void bindTabListener() {
		tabLayout.addOnTabSelectedListener(tabSelectedListener);
	}

	/**
	 * Updates the UI which is depends on the content of {@link #currentTabType}
	 *
	 * @param animate false to show the fragment with a slide animation.
	 */
	private void updateFunctionView(boolean animate) {
		// 99 hides the scan button, the fee panel and all tab fragments.
		if (currentTabType == 99) {
			scanButton.setVisibility(View.GONE);
			hideExpenseTotal();
			hideAllFragments();
		} else if (currentTabType == 0) {
			hideExpenseTotal();
			hideAllFragments();
			// Time-share tab: with time-share open, the scan button shows and no fragment covers
			// the map. With it closed, the button hides and TimeFragment is shown instead. Markers
			// are refreshed in both cases.
			if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
					UserDataHelper.getInstance(this).getFunctionConfig().isTimeOpen()) {
				scanButton.setVisibility(View.VISIBLE);
			}else {
				scanButton.setVisibility(View.GONE);
				showTimeFragment(animate);
			}
			showMarkersByUserType();
		} else if (currentTabType == 2) {
			scanButton.setVisibility(View.GONE);
			showSpecialOfficeFragment(animate);
		} else if (currentTabType == 3) {
			scanButton.setVisibility(View.GONE);
			showLongRentFragment(animate);
		}else if (currentTabType == 5) {
			scanButton.setVisibility(View.GONE);
			showRentForSailFragment(animate);
		}else if (currentTabType == 4) {
			scanButton.setVisibility(View.GONE);
			showTestDriveFragment(animate);
		} else if (currentTabType == 1){
			// Company tab: B customers get the apply-car fragment, other users the map with the
			// scan button. With no user object only the fee panel is hidden.
			if (UserManager.getInstance().getUserInfo() != null) {
				if (UserManager.getInstance().getUserInfo().isBCustomer()) {
					showApplyCarFragment();
					scanButton.setVisibility(View.GONE);
				}else {
					hideAllFragments();
					scanButton.setVisibility(View.VISIBLE);
					showMarkersByUserType();
				}
			}
			hideExpenseTotal();
		}
		// For B customers the strip is hidden on the company tab and elsewhere follows
		// infoPanelShown. For other users the strip is not touched here.
		if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isBCustomer()) {
			if (currentTabType == 1) {
				if (infoPanelShown) {
					bCustomerLayout.setVisibility(View.GONE);
				}
			}else {
				if (infoPanelShown) {
					bCustomerLayout.setVisibility(View.VISIBLE);
				}else {
					bCustomerLayout.setVisibility(View.GONE);
				}
			}
		}
		// Any panel fragment (station, charge, part, or an order panel that no longer applies) is
		// closed on each tab update.
		dismissTopFragment();
	}

	/**
	 * 获取应该选中Tab的索引
	 *
	 * @return the index of tab where user should select.
	 */
	private int getSelectedTabIndex() {
		// For example, with tabTypes {0, 2, 1} and currentStatus 1 the result is 2. A type missing
		// from the list gives -1, which matches no position in setupTabs' loop, so no tab is added
		// as selected.
		int selectedIndex = 0;
		if (hasOrderOnStart && -1 != currentStatus && !tabTypes.isEmpty()) {
			selectedIndex = tabTypes.indexOf(currentStatus);
		}
		return selectedIndex;
	}

	/**
	 * Filter Tab names.
	 */
	private void filterTabNames() {
		// The order of these checks fixes the tab order: time-share, short rent, long rent, test
		// drive, rent for sale, company car. tabTypes.get(i) is the tab type of
		// contents.get(i). For example, titles {"机构用车", "短租"} become contents {"短租", "机构用车"} with
		// ids {2, 1}.
		List<String> contents = new ArrayList<String>();
		tabTypes = new ArrayList<Integer>();
		// With zero or one title, pageTitles is kept as it is and tabTypes stays empty.
		if (null != pageTitles && 1 < pageTitles.size()) {
			if (pageTitles.contains("分时用车")) {
				contents.add("分时用车");
				tabTypes.add(0);
			}
			if (pageTitles.contains("短租")) {
				contents.add("短租");
				tabTypes.add(2);

			}
			if (pageTitles.contains("长租")) {
				contents.add("长租");
				tabTypes.add(3);

			}
			if (pageTitles.contains("试乘试驾")) {
				contents.add("试乘试驾");
				tabTypes.add(4);

			}
			if (pageTitles.contains("以租代售")) {
				contents.add("以租代售");
				tabTypes.add(5);

			}
			if (pageTitles.contains("机构用车")) {
				contents.add("机构用车");
				tabTypes.add(1);
			}
			this.pageTitles = contents;
		}
	}

	/**
	 * Tells adjustInfoPanelLayout which block to anchor the strip below.
	 */
	private boolean hasTabNames() {
		return null != pageTitles && pageTitles.size() > 0;
	}

	/**
	 * Release resource which about charge panel.
	 */
	private void removeTagView() {
		// Detaching the header is posted, so it runs after the current pass. Clearing the tag lets
		// setupTabs add the header back later. The tab fragments are hidden immediately.
		if (null != chargePanelLayout && null != chargePanelLayout.getTag()) {
			chargePanelLayout.post(new Runnable() {

				@Override
				public void run() {
					View view = (View) chargePanelLayout.getTag();
					chargePanelLayout.removeView(view);
					chargePanelLayout.setTag(null);
				}
			});
		}
		hideAllFragments();
	}

	/**
	 * Adds TimeFragment on first use, then shows it and hides the other attached tab fragments in
	 * one transaction. The slide animation is used only when animate is false.
	 */
	private void showTimeFragment(final boolean animate) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		if (timeFragment == null) {
			timeFragment = new TimeFragment();
			// A newly constructed fragment is never added yet, so the add runs whenever the field
			// was null.
			if (!timeFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, timeFragment);
			}
		}
		ft.show(timeFragment);
		hideOtherFragments(ft, timeFragment);
        // Allows committing after the state was saved. This class does not save instance state.
        ft.commitAllowingStateLoss();
	}
	
	/**
	 * Slides in every time, since it has no animate flag.
	 */
	private void showApplyCarFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_right_in,
				R.anim.slide_right_out);
		if (applyCarFragment == null) {
			applyCarFragment = new ApplyCarFragment();
			if (!applyCarFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, applyCarFragment);
			}
		}
		ft.show(applyCarFragment);
		hideOtherFragments(ft, applyCarFragment);
        ft.commitAllowingStateLoss();
	}
	
	private void showSpecialOfficeFragment(final boolean animate) {
		// Skips the transaction when the activity is finished.
		if (ActivityUtils.isFinished(MainActivity.this)) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		// Built and added the first time only, then reused by show and hide.
		if (specialOfficeFragment == null) {
			specialOfficeFragment = new SepcialOfficeFragment();
			if (!specialOfficeFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, specialOfficeFragment);
			}
		}
		ft.show(specialOfficeFragment);
		hideOtherFragments(ft, specialOfficeFragment);
        ft.commitAllowingStateLoss();
	}

	private void showLongRentFragment(final boolean animate) {
		// Same finished-activity guard as the other tab fragments.
		if (ActivityUtils.isFinished(MainActivity.this)) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		if (longRentFragment == null) {
			longRentFragment = new LongRentFragment();
			if (!longRentFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, longRentFragment);
			}
		}
		ft.show(longRentFragment);
		hideOtherFragments(ft, longRentFragment);
        ft.commitAllowingStateLoss();
	}

	private void showTestDriveFragment(final boolean animate) {
		// Same finished-activity guard.
		if (ActivityUtils.isFinished(MainActivity.this)) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		if (testDriveFragment == null) {
			testDriveFragment = new TestDriveFragment();
			if (!testDriveFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, testDriveFragment);
			}
		}
		ft.show(testDriveFragment);
		hideOtherFragments(ft, testDriveFragment);
        ft.commitAllowingStateLoss();
	}

	private void showRentForSailFragment(final boolean animate) {
		// Same finished-activity guard.
		if (ActivityUtils.isFinished(MainActivity.this)) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		if (rentForSailFragment == null) {
			rentForSailFragment = new RentForSailFragment();
			if (!rentForSailFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, rentForSailFragment);
			}
		}
		ft.show(rentForSailFragment);
		hideOtherFragments(ft, rentForSailFragment);
        ft.commitAllowingStateLoss();
	}
	/**
	 * Logged-in only. If the server reports an accident or a violation, a dialog offers the
	 * violation list. With accidents but no violations the list opens with currentType 1. Failures
	 * only go to the base error handling.
	 */
	private void checkIllegalRecords(){
		if (UserManager.getInstance().isLogin()) {
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			IllegalDriveRequest request = new IllegalDriveRequest();
			request.setUserId(userInfo.getUserId());
			request.setPhone(userInfo.getPhone());
			NetworkManager.getInstance().sendRequest(request, ApiConstants.ILLEGAL_AND_ACCIDENT_URL, IllegalAndAccidentResponse.class,
					new ResultCallBack<IllegalAndAccidentResponse>() {

						@Override
						public void onDataReturn(IllegalAndAccidentResponse res) {
							if (NetworkManager.getInstance().isSuccess(res)) {
								final IllegalAndAccidentInfo accidentInfo = res.getData();
								if (accidentInfo.hasAccident() || accidentInfo.hasIllegal()) {
										final IllegeAndAccidentDialog dialog = new IllegeAndAccidentDialog(MainActivity.this, res
												.getData().getP3());
										dialog.setSelectButtonListener(new IllegeAndAccidentDialog.SelectButtonListener() {

											@Override
											public void onsure() {
												Intent intent = new Intent(MainActivity.this,
														IllegalDriveListActivity.class);
												if (accidentInfo.hasAccident() && !accidentInfo.hasIllegal()) {
													intent.putExtra("currentType", 1);
												}
												startActivity(intent);
												dialog.dismiss();
											}
										});
										dialog.show();
								}
							}
						}

						@Override
						public void onError(VolleyError error, String msg) {
							super.onError(error, msg);
						}
					});
		}
	}

	/**
	 * Adds or removes the short-rent title from the function config. A missing config changes
	 * nothing, and the tab views are not rebuilt here.
	 */
	private void updateShortRentTab() {
		if (UserDataHelper.getInstance(this).getFunctionConfig() != null) {
			if (UserDataHelper.getInstance(this).getFunctionConfig().isPreBookTableOpen()) {
				addTab("短租");
			} else {
				removeTab("短租");
			}
		}
	}

	/**
	 * Rebuilds pageTitles from the function config. Each open feature adds its title (addTab
	 * ignores duplicates) and each closed one removes it, and a missing config removes them all.
	 * It ends in setupTabs, which rebuilds the tab views from the result.
	 */
	private void updateAllTabs(){
		if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isTimeOpen()) {
			addTab("分时用车");
		} else {
			removeTab("分时用车");
		}

		if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isLongRentOpen()) {
			addTab(RENT_TYPE_LABEL_2);
		} else {
			removeTab(RENT_TYPE_LABEL_2);
		}
		if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isTestDriveOpen()) {
			addTab("试乘试驾");
		} else {
			removeTab("试乘试驾");
		}
		if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isPreBookTableOpen()) {
			addTab("短租");
		} else {
			removeTab("短租");
		}
		if (UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isRentForSail()){
			addTab("以租代售");
		}else {
			removeTab("以租代售");
		}

		// The company tab needs a logged-in B or BTAB customer, the config flag, and no reserved,
		// in-use or unpaid current order.
		if (UserManager.getInstance().isLogin() && UserDataHelper.getInstance(this).getFunctionConfig() != null &&
				UserDataHelper.getInstance(this).getFunctionConfig().isShowComponyTab()) {
			if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isOrderReserved()
					|| OrderManager.getInstance().isUsing() || OrderManager.getInstance().hasNoPayOrder())) {
				removeTab("机构用车");
			}else if(UserManager.getInstance().getUserInfo().isBCustomer() || UserManager.getInstance().getUserInfo().isBTABCustomer()){
				addTab("机构用车");
			}else {
				removeTab("机构用车");
			}
		} else {
			removeTab("机构用车");
		}
		
		setupTabs();
	}
	/*
	 * 添加title标签
	 */
	private void addTab(String string){
		// Appends at the end; the display order is fixed later by filterTabNames.
		if(pageTitles == null){
			pageTitles = new ArrayList<String>();
		}
		if(!pageTitles.contains(string)){
			pageTitles.add(string);
		}
	}
	/**
	 * 删除title标签
	 */
	private void removeTab(String string){
		// Creates the list if needed, so pageTitles is non-null after any add or remove.
		if(pageTitles == null){
			pageTitles = new ArrayList<String>();
		}
		if(pageTitles.contains(string)){
			pageTitles.remove(string);
		}
	}
	/*
	 * 更新车主信息
	 */
	private void updateCertStatus(UserInfo userInfo) {
		// The first matching certificate state wins. A user matching none of them keeps whatever
		// text was shown before.
		if (userInfo.isCertNotUpload()) {
			subtitleText.setText(R.string.cert_auth_not_uload_str);
		} else if (userInfo.isCertAuthFaild()) {
			subtitleText.setText(R.string.cert_auth_not_passed_str);
		} else if (userInfo.isCertAuthInJustmenting()) {
			subtitleText.setText(getString(R.string.drive_car_audit_str));
		} else if (userInfo.isCertAuthAutoPassed()) {
			subtitleText.setText(getString(R.string.drive_car_auth_auto_passed));
		}else if (userInfo.isCertAuthPassed() || userInfo.shouldSupplementDriverCardBackSide()) {
			subtitleText.setText(getString(R.string.cert_auth_passed_str));
		}
	}

    private DragHelper dragHelper;
    private ImageView headerIcon;
    /**
     * Zoom of the last finished camera move. A different zoom on the next finish reloads markers.
     */
    private float lastZoom = 0.0F;

    /**
     * 初始化各监听器
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void initListener() {
        LibListenerManager.getInstance().setExitAppListener(new ExitAppListener() {
            @Override
            public void exitApp() {
                // For example, a request at t = 0 shows the toast; a second at t = 1500 ms
                // finishes, kills the process and exits. A second at t = 2500 ms shows the toast
                // again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.app_exit_press_again), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles charge-station markers. The button's selected state is the inverse of
                // the flag, so turning stations off selects it. Turning off closes an open charge
                // panel and restores any order panel. Turning on needs login unless login is not
                // required, then loads charge data behind a loading dialog.
                if (appConfig.isShowChargeStations()) {
                    leftButton.setSelected(true);
                    appConfig.setShowChargeStations(false);

                    if (chargeInfoFragment != null && getSupportFragmentManager().getFragments().contains(chargeInfoFragment)) {
                        dismissTopFragment();
                        restoreOrderUi();
                    }

                    AppConfigManager.getInstance().saveConfig(appConfig);
                } else {
                    // Empty branch: with login not required the click goes ahead without a login
                    // check.
                    if (AppConfigManager.getInstance().isLoginNotRequired()) {

                    } else if (!UserDataHelper.getInstance(getApplicationContext()).checkLogin(MainActivity.this, false)) {
                        return;
                    }

                    leftButton.setSelected(false);
                    appConfig.setShowChargeStations(true);
                    AppConfigManager.getInstance().saveConfig(appConfig);
                    DataAndMarkerManager.getInstance().loadChargeData(new DataAndMarkerManager.OnChargeDataLoadLisener() {
                        @Override
                        public void onloadStart() {
                            showLoadingDialog("");
                        }

                        @Override
                        public void onLoadSucess() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onLoadFaile() {
                            ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.near_has_not_charge_date_str), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }
                // Markers are refreshed on the next loop pass in both branches, unless the login
                // check returned first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复 车辆可用标记状态
                        DataAndMarkerManager.getInstance().refreshMarkers(false);
                    }
                });
            }
        });

        AppDataManager.getInstance().setOnRefushTabTitleListener(new OnRefushTabTitleListener() {
            @Override
            public void onRefresh() {
                // Reruns the operator lookup at the last stored position. With no stored fix, or a
                // 0,0 one, nothing happens.
                LastLocation location = LocationAndMapManager.getInstance().getLastLocation();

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

        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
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
                // A new NoticeDialog is built from activityList on each click. It is shown right
                // away unless the activity is finished, and again from onPageLoaded.
                noticeDialog = new NoticeDialog(MainActivity.this, activityList, new NoticeDialog.OnPageLoadListener() {
                    @Override
                    public void onPageLoaded() {
                        noticeDialog.show();
                    }
                });

                if (!ActivityUtils.isFinished(MainActivity.this)) {
                    noticeDialog.show();
                }
            }
        });

        backToInitStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls resetMainPageStatus(1) on the registered main-page listener. The one
                // installed by registerUseCarListener hides the strip and calls resetMainPage(1).
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().resetMainPageStatus(1);
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While charging or stopping, the scan button opens the charging page when a
                // terminal code is known, instead of scanning. Otherwise it opens the QR scanner,
                // asking for camera permission first. The stop-charge flag is cleared, so the scan
                // result starts charging rather than stopping it.
                ChargeManager.getInstance().setStopChargeRequest(false);

                if (ChargeManager.getInstance().isCharging() || ChargeManager.getInstance().isStoppingCharge()) {//停充/充电中
                    if (!StringUtils.isEmpty(ChargeManager.getInstance().getChargingInfo().getChargeTerminalCode())) {
                        ChargeManager.getInstance().showChargingPage(MainActivity.this);
                    }

                    return;
                }

                ChargeManager.getInstance().setStopChargeRequest(false);

                final Intent intent = new Intent(MainActivity.this, CaptureActivity.class);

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

        servicePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HelpDialog(MainActivity.this).show();
            }
        });

        LibListenerManager.getInstance().setQrScanCompletedListener(new QrSCanCompletedListener() {
            @Override
            public void onQrScanCompleted(String qrCode) {
                // An empty code is refused with a toast. The stop-charge flag picks stopCharge or
                // startCharge for the scanned terminal.
                if (TextUtils.isEmpty(qrCode)) {
                    ToastUtils.showToast(getApplicationContext(), "终端号无效");
                    return;
                }

                if (ChargeManager.getInstance().isStopChargeRequest()) {
                    ChargeManager.getInstance().stopCharge(qrCode, new ChargeStatusListener() {

                        @Override
                        public void onOperations(int operation) {
                            // The status listener is looked up on each callback rather than
                            // captured, so a page that registers after the scan still gets the
                            // updates.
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
                // A null info object skips the strip update, but the click listener below is still
                // set.
                if (orderUnPayOrderInfo != null) {
                    // 已显示配车成功提示时不更新
                    if (bCustomerLayout.getTag() != null && bCustomerLayout.getTag().equals(R.string.b_order_car_has_pair_str)) {
                        return;
                    }

                    // 调整面板UI
                    adjustInfoPanelLayout();
                    orderStatusIcon.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.order_status_wait_for_pay_str);
                    // With an order in use, the unpaid notice also needs canShowUnpaidNotice. With
                    // no order in use, an unpaid order alone shows it.
                    if (OrderManager.getInstance().hasOrder()) {// 处于使用订单
                        if (orderUnPayOrderInfo.hasNotPayOrder() && OrderManager.getInstance().canShowUnpaidNotice()) {// 存在未支付订单
                            bCustomerLayout.setVisibility(View.VISIBLE);

                            infoPanelShown = true;

                        } else {
                            bCustomerLayout.setVisibility(View.GONE);
                            infoPanelShown = false;
                        }
                    } else {
                        if (orderUnPayOrderInfo.hasNotPayOrder()) {
                            bCustomerLayout.setVisibility(View.VISIBLE);
                            infoPanelShown = true;
                        } else {
                            bCustomerLayout.setVisibility(View.GONE);
                            infoPanelShown = false;
                        }
                    }
                }

                bCustomerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
                        startActivity(intent);
                    }
                });

                // For B customers on the company tab the strip is hidden, but infoPanelShown stays
                // true, so updateFunctionView brings it back on another tab.
                if (infoPanelShown && UserManager.getInstance().getUserInfo().isBCustomer() && currentTabType == 1) {
                    bCustomerLayout.setVisibility(View.GONE);
                }
            }
        });

        OrderManager.getInstance().setOfficeForBOrderCancelListener(new OrderManager.OfficeForBOrderCancelListener() {
            @Override
            public void onOfficeForBOrderCancel(String orderId) {
                // Cancellation of a B-office order asks for cancel info through cancelOrder.
                cancelOrder(orderId);
            }
        });

        // 跳转到附近场站列表
        checkMarkersFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs login unless login is not required. The facility list receives the current
                // tab type.
                if (!AppConfigManager.getInstance().isLoginNotRequired() && !UserDataHelper.getInstance(getApplicationContext()).checkLogin(MainActivity.this, false)) {
                    return;
                }

                Intent intent = new Intent(MainActivity.this, FacilitiesListActivity.class);
                intent.putExtra("current_type", currentTabType);
                startActivity(intent);
            }
        });

        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nearest car, if any, goes to onChooseCar, which focuses its marker and loads
                // its station. Without a car, a toast names the search radius in km when the
                // radius is non-zero.
                DataAndMarkerManager.NearbyCarResult nearbyCarResult = DataAndMarkerManager.getInstance().getNearbyCarResult();

                if (nearbyCarResult == null)
                    return;

                if (nearbyCarResult.getCar() != null) { //存在可用车辆
                    if (AppDataManager.getInstance().getMainPageListener() != null) {
                        AppDataManager.getInstance().getMainPageListener().onChooseCar(nearbyCarResult.getCar());
                    }
                } else {
                    if (0 != nearbyCarResult.getRadius()) {
                        ToastUtils.showToast(MainActivity.this, "您附近" + nearbyCarResult.getRadiusKm() + "公里内没有可用车辆");
                    } else {
                        ToastUtils.showToast(MainActivity.this, "您附近暂无可用车辆");
                    }
                }
            }
        });

        AppDataManager.getInstance().setUserInfoEditListener(new UserInfoEditListener() {
            @Override
            public void onUserInfoEdited() {
                // After an edit of user info, the drawer header is refreshed once the new data
                // arrives.
                UserDataHelper.getInstance(MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        refreshNavUserInfo();
                    }
                }, false);
            }
        });

        // Runs once, during initListener. It refreshes the drawer header and, when tabs are
        // flagged as stale, rebuilds them and clears the flag. The short-rent title is
        // re-evaluated either way.
        UserDataHelper.getInstance(MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                refreshNavUserInfo();
                if (UserDataHelper.getInstance(MainActivity.this).isTabsNeedUpdate()) {
                    updateAllTabs();
                    UserDataHelper.getInstance(MainActivity.this).setTabsNeedUpdate(false);
                }

                updateShortRentTab();
            }
        }, false);

        AppDataManager.getInstance().setStartTripListener(new StartTripListener() {
            @Override
            public void onStartTrip() {
                // Starting a trip recentres the map with at least zoom 16.
                zoomMapToCurrentLocation();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Guests are sent to login instead of opening the drawer.
                if (!ensureLoggedIn(false, false)) {
                    return;
                }

                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs login unless login is not required. checkLogin's second argument is true
                // here, unlike the other buttons.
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

                // Both branches refresh markers and recentre. With no active order, any open panel
                // fragment is closed first.
                if (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isUsing() || OrderManager.getInstance().isOrderStarted()) {
                    showMarkersByUserType();
                    zoomMapToCurrentLocation();
                } else {
                    dismissTopFragment();
                    showMarkersByUserType();
                    zoomMapToCurrentLocation();
                }
            }
        });

        searchAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The POI listener is installed right before SearchAddressActivity opens. Only
                // poiType 1 with both a title and an address moves the camera to zoom 16, searches
                // stations there, shows the title and stops following the user's location.
                LibListenerManager.getInstance().setOnPoiSelectListener(new OnPoiSelectListener() {
                    @Override
                    public void onPoiSelected(PoiInfo poiItem, int poiType) {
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
                dismissLoadingDialog();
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

                BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
            }
        });

        LibListenerManager.getInstance().setOnCaptureActivityLunch(new LibListenerManager.OnCaptureActivityLunch() {
            @Override
            public void onCaptereActivityCreate() {
                // When the scanner opens, it asks whether a charge is stopping and reports the
                // answer to the capture listener; a null reply reports false.
                ChargeManager.getInstance().requestUnablePullChargeGanInfo(new ChargeManager.UnablePullChargeGanInfoListener() {
                    @Override
                    public void onStartRequest() {
                        if (LibListenerManager.getInstance().getCaptureRequestListener() != null) {
                            LibListenerManager.getInstance().getCaptureRequestListener().onStartRequest();
                        }
                    }

                    @Override
                    public void onEndRequest(UnablePullChargerGanInfo currentInfo) {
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
                // Tapping the map closes the top panel fragment, then reopens the car-control or
                // booked-order panel if the order needs it.
                dismissTopFragment();
                restoreOrderUi();// 恢复订单UI界面
            }
        });

        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any camera movement shows the my-location button again.
                locationButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                AppConfigManager.getInstance().getConfig();
                // Markers reload only when the zoom changed and no order is in use, started or
                // booked. Panning at the same zoom does not reload.
                boolean isCurrentOrderInUse = OrderManager.getInstance().isUsing();
                boolean isOrderIsUsed = OrderManager.getInstance().isOrderStarted();
                boolean isCurrentOrderInBooking = OrderManager.getInstance().isOrderBooked();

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

                // This check uses the previous current order, before setCurrentOrder replaces it
                // with orderEntities.
                if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isUsing() || OrderManager.getInstance().isOrderBooked())) {
                    if (OrderManager.getInstance().getCurrentOrder().isPreAuthor() && orderEntities != null) {
                        showPreAuthDialog();
                    }
                }

                OrderManager.getInstance().setCurrentOrder(orderEntities);
                if (!OrderManager.getInstance().isPriceOrderMode()) {
                    animateBottomImage(true);
                }

                // A pre-auth order goes through the pre-auth handler and the booked-car panel. Any
                // other order has its UI rebuilt by showOrderStatus, and an order in use first
                // also gets both icon columns, the booked-car margin and possibly the photo guide.
                if (orderEntities.isPreAuthor()) {
                    if (AppDataManager.getInstance().getMainPageListener() != null) {
                        AppDataManager.getInstance().getMainPageListener().onUnionPreAuthorBookCarSucess();
                    }
                    UserDataHelper.getInstance(MainActivity.this).handlePreAuthorOrder(MainActivity.this, true, false, orderEntities.getOrderFixedPriceType(), "");
                } else {
                    if (OrderManager.getInstance().hasOrder()) {// 存在使用订单
                        if (OrderManager.getInstance().isUsing()) {
                            setFirstPanelVisible(true);
                            setSecondPanelVisible(true);
                            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
                            if (!PreferencesUtils.getBoolean(MainActivity.this, "main_activity_take_photo_use_car")) {
                                showTakePhotoGuide();
                            }
                            showOrderStatus(orderEntities);// 恢复订单UI界面
                        } else {
                            showOrderStatus(orderEntities);// 恢复订单UI界面
                        }
                    } else {
                        showOrderStatus(orderEntities);// 恢复订单UI界面
                    }
                }
            }

            @Override
            public void onUncompeletedPriceOrderInitListener(Order orderEntities, boolean showOrderFinishDialog) {
                // A null price order hides the strip and refreshes order status.
                if (orderEntities == null) {
                    hideInfoPanel();
                    OrderManager.getInstance().refreshOrderStatus();
                    return;
                }

                // Only special-offer, free-long or long-rent orders, with no booked, in-use or
                // started order, are handled below. Every other case hides the strip and refreshes
                // order status.
                if (orderEntities.isSpecialOffer() || orderEntities.isFreeLong() || orderEntities.isLongRentOrder()) {//一口价订单
                    if (!OrderManager.getInstance().isOrderBooked() && !OrderManager.getInstance().isUsing() && !OrderManager.getInstance().isOrderStarted()) {//不存在其它订单信息

                        // The stored preference holds comma-separated order ids already announced.
                        // newOrder stays true when nothing is stored, otherwise it is the negation
                        // of com.vise.baseble.d.b.a's result. The long-rent dialog also needs
                        // showOrderFinishDialog. Nothing here writes the preference.
                        if (orderEntities.hasBookedLongRentCar()) {//预约过长租车辆
                            // 获取包含长租订单id(之前已经提示过)
                            String bookedFreeLongOrders = PreferencesUtils.getString(getApplicationContext(), "user_has_long_rent_order_key");
                            ArrayList<String> currentFreeLongOrderIds = orderEntities.getHasBookedOrderIds();
                            boolean newOrder = true;

                            if (!StringUtils.isEmpty(bookedFreeLongOrders)) {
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

                        // Status "12" sets the price order, shows the order dialog if asked, and
                        // pins the paired-car notice in the strip. The tag it sets makes
                        // onOrderStatusNoticeInfoChanged leave the strip alone. Any other status
                        // hides the strip and refreshes.
                        if ("12".equals(orderEntities.getOrderStatus())) {
                            OrderManager.getInstance().setPriceOrder(orderEntities);
                            if (showOrderFinishDialog) {
                                showOrderDialog(orderEntities);
                            }

                            adjustInfoPanelLayout();
                            bCustomerLayout.setVisibility(View.VISIBLE);
                            infoPanelShown = true;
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
                // While an APK download is running, no new update check or dialog is queued.
                if (!ApkUpdataManager.getInstance(MainActivity.this).isDownloading()) {//非下载过程中
                    ApkUpdataManager.getInstance(MainActivity.this).checkUpdate(ApiConstants.URL_CHECK_UPDATE);
                    handler.postDelayed(apkUpdateTask, 3000);
                }

                showMarkersByUserType();
                // Uncompleted orders are re-requested only with no order in use or started, not in
                // price-order mode, and when the order check is flagged as needed.
                if (!OrderManager.getInstance().isUsing() && !OrderManager.getInstance().isOrderStarted() && !OrderManager.getInstance().isPriceOrderMode() && OrderManager.getInstance().isOrderCheckNeeded()) {
                    OrderManager.getInstance().requestUncompletedOrder();
                }

                LocationAndMapManager.getInstance().startLocation();

                loadOperatorInfoDelayed();

                if (UserManager.getInstance().getUserInfo() == null) {//用户信息为空
                    UserDataHelper.getInstance(getApplicationContext()).requestUserInfo(null, new String[]{});
                }

                // 通知刷新用户nav头部登录信息
                if (UserManager.getInstance().isLogin()) {
                    refreshNavUserInfo();
                }

                BluetoothManager.a().g();

                // When an order check is still needed, the tab header is rebuilt.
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
                // Every touch on contentView goes to dragHelper and is consumed by returning true.
                dragHelper.processTouchEvent(event);
                return true;
            }
        });

        AppDataManager.getInstance().setCountDownTimeUpdateListener(new CountDownTimeUpdateListener() {
            @Override
            public void onCountDownTimeUpdate() {
                // Restarts the booking countdown from the order's current countTime.
                startCountDown();
            }
        });

        AppDataManager.getInstance().setOnUseCarInfoUpdataListener(new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo mUserCarInfo) {
                // Updates without info or without a current order are ignored.
                if (mUserCarInfo == null) {
                    return;
                }

                if (OrderManager.getInstance().getCurrentOrder() == null) {//订单不存在
                    return;
                }

                // A pre-auth order that is booked or in use, whose update says pre-auth is no
                // longer pending, counts as pre-auth done: car info is refreshed and the pre-auth
                // listener told.
                if (OrderManager.getInstance().getCurrentOrder().isPreAuthor() && (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isUsing())
                        && !mUserCarInfo.isOrderInPreAuthor()) {// 预授权完成
                    OrderManager.getInstance().refreshUseCarInfo();

                    if (AppDataManager.getInstance().getPreAuthorListener() != null) {
                        AppDataManager.getInstance().getPreAuthorListener().onPreAuthorSucess();
                    }
                }

                if (OrderManager.getInstance().isWaitingPreAuthor() && "2".equals(mUserCarInfo.getOrderStatus())) {
                    OrderManager.getInstance().refreshUseCarInfo();
                }

                // A booked order whose status reads "1" closes the loading dialog and refreshes
                // car info and order status.
                if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isOrderBooked() && "1".equals(mUserCarInfo.getOrderStatus())) {
                    dismissLoadingDialog();
                    OrderManager.getInstance().refreshUseCarInfo();
                    OrderManager.getInstance().refreshOrderStatus();
                }

                if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isUsing()) {
                    // When auto-charging switches on server-side during use, the flag and used
                    // time are copied onto the order and the one-second used-time ticker starts.
                    if (!OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging() && mUserCarInfo.isAOrderAutoStartCharging()) {//A客自驾，自动开始充电
                        OrderManager.getInstance().getCurrentOrder().setAOrderAutoStartCharging(mUserCarInfo.getAOrderAutoStartCharging());
                        OrderManager.getInstance().getCurrentOrder().setUsedTime(mUserCarInfo.getUsedTime());
                        startChargingTimer();
                    }
                }

                DataAndMarkerManager.getInstance().updateUseCarInfo(mUserCarInfo);

                // For status "2" or "0" the order status and the new bpwd value are copied onto
                // the current and price orders, and bpwd is also passed to BluetoothManager.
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

                // The else branch (the pending-payment path) runs when the pay page is not showing
                // and the status is "5", or "13" on a special-offer, A, free-long or long-rent
                // order. For example, "13" on a long-rent order opens the long-rent pay screen;
                // "13" on any other order takes the first branch.
                if (!"5".equals(mUserCarInfo.getOrderStatus()) && (!OrderManager.getInstance().getCurrentOrder().isSpecialOffer()
                        && !OrderManager.getInstance().getCurrentOrder().isAOrder() && !OrderManager.getInstance().getCurrentOrder().isFreeLong()
                        && !OrderManager.getInstance().getCurrentOrder().isLongRentOrder() || !"13".equals(mUserCarInfo.getOrderStatus()))
                        || OrderManager.getInstance().isPayPageShowing()) {
                    // Status "8": the order is reset, a notice dialog is shown, listeners hear
                    // "8", and order status is refreshed.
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
                        String orderId = order != null ? order.getOrderID() == null ? "" : order.getOrderID() : "";
                        cancelOrder(orderId);
                        resetOrderState(false);
                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("4");
                        }
                    } else if ("9".equals(mUserCarInfo.getOrderStatus())) {
                        // Status "9": the order is captured before clearCurrentOrder so the notice
                        // dialog still has it. Both order-changed listeners hear "9", and the
                        // order no longer needs payment.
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

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                        finishOrderUse();
                        OrderManager.getInstance().clearCurrentOrder();

                        if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                            AppDataManager.getInstance().getOrderChangedListener().onOrderChanged("6");
                        }

                        OrderManager.getInstance().refreshOrderStatus();
                    } else {
                        // Any other status just updates the started order. Charge progress goes to
                        // the progress listener and ChargeManager while charging, and the info is
                        // forwarded to the use-car info listener.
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
                    // Pending payment: finishOrderUse marks the order "5" or "13", the pay screen
                    // for its kind opens, listeners hear the status and the order is flagged as
                    // needing payment.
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
                    if (AppDataManager.getInstance().getOrderChangedListener() != null) {
                        AppDataManager.getInstance().getOrderChangedListener().onOrderChanged(mUserCarInfo.getOrderStatus());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                    OrderManager.getInstance().setOrderNeedPay(true);
                    OrderManager.getInstance().refreshOrderStatus();
                }
            }
        });

        ChargeManager.init(this);//初始化充电管理，避免事件监听为null的问题

        ChargeManager.getInstance().setOnStartChargeListener(new ChargeManager.OnStartChargeListener() {
            @Override
            public void onStartCharge() {
                // The charge-start callback ends when the activity is finished.
                if (ActivityUtils.isFinished(MainActivity.this)) {
                    return;
                }

                ChargingInfo chargingInfo = ChargeManager.getInstance().getChargingInfo();

                if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                    ChargeManager.getInstance().getChargeProgressListener().onStartCharge(chargingInfo.getChargeLeftElectric());
                }

                // The scan button icon marks stopping versus charging.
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

                // A stop request that reaches this start callback leads to the return-car
                // confirmation screen. Otherwise the charging page opens.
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
                // Icon priority: stopping, then charging, else the plain scan icon.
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
                // A charge that went from request to success opens the charging page unless it is
                // already up.
                if (!ChargeManager.getInstance().isChargingPageShown()) {
                    ChargeManager.getInstance().showChargingPage(MainActivity.this);
                }
            }
        });

        ChargeManager.getInstance().setOnEndChargeListener(new ChargeManager.OnEndChargeListener() {
            @Override
            public void onEndCharge() {
                // End-of-charge handling applies only while an order is started.
                if (!OrderManager.getInstance().isOrderStarted()) {
                    return;
                }

                if (ChargeManager.getInstance().getChargeProgressListener() != null) {
                    ChargeManager.getInstance().getChargeProgressListener().onEndCharge();
                }

                ChargeManager.getInstance().setStopChargeRequest(false);

                ChargeManager.getInstance().clearChargingInfo();

                final OperatorInfo operatorInfo = UserDataHelper.getInstance(MainActivity.this).getOperatorInfo();
                // The scan button first follows the operator's sweep-charge flag, then the
                // refetched order can hide it if its car cannot charge. A failed fetch leaves the
                // operator-based visibility.
                if (operatorInfo == null || !operatorInfo.isShowSweepCharge()) {
                    scanButton.setVisibility(View.GONE);
                } else {
                    scanButton.setVisibility(View.VISIBLE);
                }

                ChargeManager.getInstance().closeChargingPage(MainActivity.this);

                scanButton.setImageResource(R.drawable.home_square_scan_button);

                OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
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
                // After certificate upload or credit authorisation, user data is refreshed. The
                // drawer is not redrawn here.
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
                // Cars without a device number get no fee lookup.
                if (StringUtils.isEmpty(car.getDeviceNum())) {
                    return;
                }

                requestExpenseTotal(car);
            }
        });

        AppDataManager.getInstance().setReturnCarFailListener(new ReturnCarFaildListener() {
            @Override
            public void onReturnCarFaild(String errorData) {
                // Return errors are told apart by bracketed markers inside the text, for example
                // "[-60]" or "[-61]", each with its own dialog.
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
                            if (!StringUtils.isEmpty(contact))
                                UserDataHelper.getInstance(MainActivity.this).callPhone(MainActivity.this, contact);
                        }
                    });
                    dialog.show();
                } else if (errorData.contains("[-821]")) {
                    // "[-821]" is forwarded to the listener returned by getReturnCarFaildListener.
                    if (AppDataManager.getInstance().getReturnCarFaildListener() != null) {
                        AppDataManager.getInstance().getReturnCarFaildListener().onReturnCarFaild(errorData);
                    }
                }
            }
        });

        AppDataManager.getInstance().setOnLoginCheckerLister(new OnLoginCheckerLister() {
            @Override
            public void checkoutLogin() {
                // Other screens ask for a login check through this hook; guests are sent to login.
                ensureLoggedIn(false, false);
            }
        });

        AppDataManager.getInstance().setOnAOrderBookingPanalLayoutChangedListener(new OnAOrderBookingPanalLayoutChangedListener() {
            @Override
            public void onAorderBookingPanalLayoutChanged(boolean layoutVisible) {
                // Showing the A-order booking panel restores both icon columns and the site
                // margin. Hiding it hides both columns and keeps the margin.
                setFirstPanelVisible(layoutVisible);
                setSecondPanelVisible(layoutVisible);
                if (layoutVisible) {
                    setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
                }
            }
        });

        // 用车中订单面板显示隐藏
        AppDataManager.getInstance().setOnUsingOrderPanleLayoutChangeListener(new OnUsingOrderPanleLayoutChangeListener() {
            @Override
            public void onUsingOrderPanleLayoutChange(boolean changeVisiable) {

                // The in-use order panel toggles both icon columns together.
                setPanelsVisible(changeVisiable);

            }
        });

    }

    private void adjustInfoPanelLayout() {
        // New RelativeLayout params are copied from the current ones with 12 dp left and 10 dp top
        // margin. They anchor below the tab block when tabs exist, else below the title block, and
        // are applied on a posted runnable.
        ViewGroup.LayoutParams layoutParams = bCustomerLayout.getLayoutParams() ;
        final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutParams) ;
        relativeLayoutParams.leftMargin = DensityUtils.dip2px(getApplicationContext(), 12) ;
        if(hasTabNames()){
            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_menus_and_infomation_contain);
            relativeLayoutParams.topMargin = DensityUtils.dip2px(getApplicationContext(), 10) ;
        }else{
            relativeLayoutParams.addRule(RelativeLayout.BELOW,R.id.rl_title_and_information_contain);
            relativeLayoutParams.topMargin = DensityUtils.dip2px(getApplicationContext(), 10) ;
        }
        bCustomerLayout.post(new Runnable() {
            @Override
            public void run() {
                bCustomerLayout.setLayoutParams(relativeLayoutParams);
            }
        });
    }

    private void hideInfoPanel() {
        bCustomerLayout.setVisibility(View.GONE);
        // Hiding the panel also clears its tag and resets infoPanelShown to false.
        infoPanelShown = false;
        bCustomerLayout.setTag(null);
    }
    private void restoreOrderUi() {
        // Each fragment is shown only if it is not already attached, so calling this again does
        // not add a second copy. The list is null until a first fragment was added.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if((fragments == null || !fragments.contains(carControlFragment)) && OrderManager.getInstance().isUsing()){
            showCarControlFragment();
        }
        if((OrderManager.getInstance().isOrderBooked() ||OrderManager.getInstance().isOrderReserved())&& (fragments == null || !fragments.contains(bookedOrderFragment))){
            showCarBookedOrderFragment();
            DataAndMarkerManager.getInstance().showBookedCarMarker() ;
            DataAndMarkerManager.getInstance().showBookedCarRoute() ;
        }
    }
    private void registerBluetoothListeners() {
        BluetoothManager.a().a(new BluetoothManager.OnBluetoothStatusChangeListener() {
            @Override
            public void onAlowedOpen() {
                // Opening, scanning and connecting show a loading dialog. Found, connected,
                // timeout, failure, disconnect and final states close it.
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.opening_bluetooth_str)) ;

            }

            @Override
            public void onRefuseOpen() {
                dismissLoadingDialog();
                BluetoothManager.a().e();
            }

            @Override
            public void onstatusChanged(int bluetooth_status) {
                LogUtil.d("BLUETOOTH_", "blue_status = " + bluetooth_status) ;
                // STATE_ON, STATE_OFF and STATE_TURNING_OFF close the dialog. Other states, such
                // as STATE_TURNING_ON, leave it up.
                switch (bluetooth_status){
                    case BluetoothAdapter.STATE_ON:
                        dismissLoadingDialog();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        dismissLoadingDialog();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        dismissLoadingDialog();
                        break;
                }
            }

            @Override
            public void onStartScan() {
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.scanning_bluetooth_device_str)) ;
            }

            @Override
            public void onStartConnect() {
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.start_connect_bluetooth_device_str)) ;
            }

            @Override
            public void onDeviceHasFound() {
                dismissLoadingDialog() ;
            }

            @Override
            public void onScanTimeOut(int bluetoothScanimeOutCount) {
                // The timeout count is handed to d() before the dialog closes; connect and service
                // failures do the same with their counts.
                BluetoothManager.a().d(bluetoothScanimeOutCount);
                dismissLoadingDialog();
            }

            @Override
            public void onConnectSucess() {
                dismissLoadingDialog() ;
            }

            @Override
            public void onConnectFaild(int bluetoothConnectFailCount) {
                BluetoothManager.a().d(bluetoothConnectFailCount);
                dismissLoadingDialog();
            }

            @Override
            public void onNoServiceFound(int bluetoothServiceNoFoundCount) {
                BluetoothManager.a().d(bluetoothServiceNoFoundCount);
                dismissLoadingDialog();
            }

            @Override
            public void onDeviceHasDisconnect(int bluetoothDisconnectConnectCount) {
                dismissLoadingDialog() ;
            }
        });

        BluetoothManager.a().a(new BluetoothManager.OnBluetoothOperatorToDoCarListener() {
            @Override
            public void onStartUseCar(boolean isManualOpenBluetooth) {
                // Each command request runs executeBluetoothCommand with its command type. The
                // open-confirmation callback passes the user's choice to the listener returned by
                // l() when there is one.
                executeBluetoothCommand(ControlOperatorType.COMMEND_START_USE_CAR, new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                }) ;
            }

            @Override
            public void onReturnCar(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_RETURN_CAR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onOpenDoor(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_OPEN_DOOR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onLockDoor(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_CLOSE_DOOR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onDoubleLight(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_DOUBLE_LIGHT,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }
        });

        BluetoothManager.a().a(new BluetoothManager.OnBluetoothOperatorCarListener() {
            @Override
            public void onStartUseCar(boolean isOperatorSucess) {
                // On success each callback builds an info object from the current order with a
                // numeric operation value (2 for start and open door, 7 for return and other, 3
                // for lock, 0 for double light) and its success text, then hands it to b().
                // Nothing is sent without a current order.
                if(isOperatorSucess){
                    // the car is open: the free booking countdown ends, as in handleCarOpened
                    stopCountDown();
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_start_use_car_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 2,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    // Called with true, so the dialog uses the Bluetooth start text.
                    showStartUseCarDialog(true) ;
                }
            }

            @Override
            public void onReturnCar(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_return_car_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 7,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                }
            }

            @Override
            public void onOpenDoor(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_open_car_door_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 2,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                    // Door, lock and light successes also toast their text, even without a current
                    // order.
                    ToastUtils.showToast(MainActivity.this,getResources().getString(R.string.bluetooth_open_car_door_sucess_str),Toast.LENGTH_SHORT) ;
                }
            }

            @Override
            public void onLockDoor(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_lock_car_door_sucess_str) ;
//                        锁车
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 3,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                    ToastUtils.showToast(MainActivity.this,getResources().getString(R.string.bluetooth_lock_car_door_sucess_str),Toast.LENGTH_SHORT) ;

                }
            }

            @Override
            public void onDoubleLight(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_remote_look_for_car_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true,0,info_sucess) ;
//                        双闪，鸣笛
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    ToastUtils.showToast(MainActivity.this,getResources().getString(R.string.bluetooth_remote_look_for_car_sucess_str),Toast.LENGTH_SHORT) ;
                }
            }

            @Override
            public void onOtherOperator(boolean isOperatorSucess, String info) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    // An empty info text falls back to the generic success string.
                    if(StringUtils.isEmpty(info)){
                        info = getResources().getString(R.string.operator_sucess);
                    }
                    if(order!=null){
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 7,info) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    ToastUtils.showToast(MainActivity.this,info);
                }
            }

            @Override
            public void onOperatorFaild(int operatorType, String defaultInfo) {
                // A failure without text is ignored. Otherwise the operation string and error code
                // depend on the command: close door "3" with -902, power off "4" with no code,
                // start or open door "2" with -903, double light "0" with -901, anything else
                // "-1".
                if(!StringUtils.isEmpty(defaultInfo)){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,false,-1,defaultInfo);
                        String result  ;
                        if(operatorType == ControlOperatorType.COMMEND_CLOSE_DOOR){
                            result =  "3" ;
                            bluetoothOperatorInfo.setErrorCode("-902");
                        }else if(operatorType == ControlOperatorType.COMMEND_POWER_OFF){
                            result =  "4" ;
                        }else if(operatorType == ControlOperatorType.COMMEND_START_USE_CAR){
                            result =  "2" ;
                            bluetoothOperatorInfo.setErrorCode("-903");
                        }else if(operatorType == ControlOperatorType.COMMEND_OPEN_DOOR){
                            result =  "2" ;
                            bluetoothOperatorInfo.setErrorCode("-903");
                        }else if (operatorType == ControlOperatorType.COMMEND_DOUBLE_LIGHT){
                            result =  "0" ;
                            bluetoothOperatorInfo.setErrorCode("-901");
                        }else{
                            result =  "-1" ;
                        }
                        bluetoothOperatorInfo.setOperatorType(result);
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                }
            }

        });
    }

    private void executeBluetoothCommand(final int commandType,final BluetoothManager.OnBluetoothOpenSureListener fingerOpenBluetoothListener) {
        // The command goes out directly when com.vise.baseble.d.d.d(this) returns true and d()
        // returns false. Otherwise a non-cancellable dialog asks first. Cancel reports false and
        // sends nothing; confirm reports true, then sends.
        if( com.vise.baseble.d.d.d(this) && !BluetoothManager.a().d() ){
            BluetoothManager.a().a(commandType) ;
        }else{
            final IosAlertDialog builder = new IosAlertDialog(MainActivity.this).builder();
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setTitle(getString(R.string.notify_title_str));
            builder.setMessage(getString(R.string.sure_open_bluetooth_str)) ;
            builder.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss() ;
                    if(fingerOpenBluetoothListener!=null){
                        fingerOpenBluetoothListener.goToOpen(false);
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.go_to_open_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if(fingerOpenBluetoothListener!=null){
                        fingerOpenBluetoothListener.goToOpen(true);
                    }
                    BluetoothManager.a().a(commandType);
                }
            }).show() ;
        }
    }

    private void zoomMapToCurrentLocation() {
        CameraPosition cameraPosition = mapView.getMap().getCameraPosition();
        float cameraZoom = cameraPosition.zoom;
        float newZoom = cameraZoom;
        // Zooms in to at least 16 and keeps a closer zoom, for example 12 becomes 16 while 18
        // stays 18.
        if(cameraZoom<16){
            newZoom = 16;
        }
        LocationAndMapManager.getInstance().moveToCurrentLocation(new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // After the move, the map is marked as located and the button stays visible.
                AppConfigManager.getInstance().setMapLocated(true) ;
                locationButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }
        },newZoom);
    }

    private void loadMainActivities(){
        UserInfo userInfo = UserManager.getInstance().getUserInfo() ;
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        // Guests send an empty request.
        if(userInfo!=null){
            baseRequestParams.setPhone(userInfo.getPhone());
            baseRequestParams.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().sendRequest(baseRequestParams,  ApiConstants.MAIN_ACTIVITIES , MainActivitysResponse.class, new ResultCallBack<MainActivitysResponse>() {
            @Override
            public void onDataReturn(MainActivitysResponse response) {
                // Failure, a missing list or an empty list clears hasMainActivities, hides the
                // banner and rebuilds tabs. A non-empty list shows the banner and, when
                // isDisplayed is "1", opens the NoticeDialog. Tabs are not rebuilt on success.
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(response.getData()!=null){
                        activityList = response.getData() ;
                        if(activityList!=null&&activityList.size()>0){
                            hasMainActivities = true;
                            activityBanner.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            if(!StringUtils.isEmpty(response.getIsDisplayed())&&"1".equals(response.getIsDisplayed())){
                                noticeDialog  = new NoticeDialog(MainActivity.this, activityList, new NoticeDialog.OnPageLoadListener() {
                                    @Override
                                    public void onPageLoaded() {
                                        noticeDialog.show();
                                    }
                                }) ;
                                if(!ActivityUtils.isFinished(MainActivity.this)){
                                    noticeDialog.show();
                                }
                            }
                        }else{
                            bottomBarLayout.setVisibility(View.GONE);
                            hasMainActivities = false ;
                            updateAllTabs();
                        }
                    }else{
                        bottomBarLayout.setVisibility(View.GONE);
                        hasMainActivities = false ;
                        updateAllTabs();
                    }
                }else{
                    bottomBarLayout.setVisibility(View.GONE);
                    hasMainActivities = false ;
                    updateAllTabs();
                }
            }
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                bottomBarLayout.setVisibility(View.GONE);
                hasMainActivities = false ;
                updateAllTabs();
            }
        });

    }

    private int bottomMargin;

    /**
     * 更新各种消息计数器
     */
    public void updateMessageBadges() {
        // Asks for unread counts, then installs the listener that applies them to the drawer
        // badges.
        MessageManager.getInstance().requestUnreadMessageCount();
        MessageManager.getInstance().setOnUnReadMessageCountListener(new MessageManager.OnUnReadMessageCountListener() {
            @Override
            public void onUnReadMessageCountReturn(final LeftStatus leftStatus) {
                // The "helpstatus" preference is read on every callback; a value of "1" hides the
                // feedback and unread badges when nothing else is pending.
                String helpStatus = PreferencesUtils.getString(MainActivity.this, "helpstatus");
                // A non-null status is cached in the field, so the wallet, help and read callbacks
                // can use its flags.
                if (leftStatus != null) {
                    MainActivity.this.leftStatus = leftStatus;
                    String auditStatus = MainActivity.this.leftStatus.getAuditStatus();
                    String messageStatus = MainActivity.this.leftStatus.getMessageStatus();
                    String couponStatus = MainActivity.this.leftStatus.getCouponStatus();
                    String peccancyStatus = MainActivity.this.leftStatus.getPeccancyStatus();
                    String noticeStatus = MainActivity.this.leftStatus.getNoticeStatus();
                    String couplebackStatus = MainActivity.this.leftStatus.getCouplebackStatus();
                    // Any non-null status makes the unread badge visible first; only
                    // onUnReadMessageReaded hides it again once every flag reads "0".
                    unreadBadge.setVisibility(View.VISIBLE);
                    // Each status read as exactly "1" shows its badge. Any other value, including
                    // null, hides it.
                    if ("1".equals(auditStatus) /*审核状态*/) {
                        auditRedDot.setVisibility(View.VISIBLE);
                    } else {
                        auditRedDot.setVisibility(View.GONE);
                    }

                    if ("1".equals(couponStatus) /*优惠券*/) {
                        couponBadge.setVisibility(View.VISIBLE);
                    } else {
                        couponBadge.setVisibility(View.GONE);
                    }

                    if ("1".equals(peccancyStatus) /*违章*/) {
                        illegalMarkerIcon.setVisibility(View.VISIBLE);
                    } else {
                        illegalMarkerIcon.setVisibility(View.GONE);
                    }

                    if ("1".equals(messageStatus) /*消息*/) {
                        messageBadge.setVisibility(View.VISIBLE);
                    } else {
                        messageBadge.setVisibility(View.GONE);
                    }

                    if ("1".equals(noticeStatus) /*公告*/) {
                        activityMarkerIcon.setVisibility(View.VISIBLE);
                    } else {
                        activityMarkerIcon.setVisibility(View.GONE);
                    }

                    // The feedback badge shows for couplebackStatus "1". Otherwise it hides only
                    // when helpstatus is stored as "1", and an empty helpstatus shows it.
                    if ("1".equals(couplebackStatus)) {
                        feedbackBadge.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(helpStatus)) {
                        if ("1".equals(helpStatus)) {
                            feedbackBadge.setVisibility(View.GONE);
                        } else {
                            feedbackBadge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        feedbackBadge.setVisibility(View.VISIBLE);
                    }

                } else {//未取到状态时,徽标按引导状态显示
                    // With no status, every badge hides except feedback and the unread badge,
                    // which both follow helpstatus: "1" hides them, anything else shows them.
                    auditRedDot.setVisibility(View.GONE);
                    feedbackBadge.setVisibility(View.GONE);
                    activityMarkerIcon.setVisibility(View.GONE);
                    messageBadge.setVisibility(View.GONE);
                    illegalMarkerIcon.setVisibility(View.GONE);
                    couponBadge.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(helpStatus)) {
                        if ("1".equals(helpStatus)) {
                            feedbackBadge.setVisibility(View.GONE);
                            unreadBadge.setVisibility(View.GONE);
                        } else {
                            feedbackBadge.setVisibility(View.VISIBLE);
                            unreadBadge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        feedbackBadge.setVisibility(View.VISIBLE);
                        unreadBadge.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onUnReadMessageReaded(int type) {
                // Read types map to badges: 1 audit, 2 coupon, 3 violation, 4 message, 5 notice, 6
                // feedback (hidden only when helpstatus is "1"). Type 7 hides feedback when its
                // cached flag is "0" or no status exists.
                switch (type) {
                    case 1:
                        auditRedDot.setVisibility(View.GONE);
                        if (leftStatus != null) {
                            leftStatus.setAuditStatus("0");
                        }
                        break;
                    case 2:
                        couponBadge.setVisibility(View.GONE);
                        if (leftStatus != null) {
                            leftStatus.setCouponStatus("0");
                        }
                        break;
                    case 3:
                        illegalMarkerIcon.setVisibility(View.GONE);
                        if (leftStatus != null) {
                            leftStatus.setPeccancyStatus("0");
                        }
                        break;
                    case 4:
                        messageBadge.setVisibility(View.GONE);
                        if (leftStatus != null) {
                            leftStatus.setMessageStatus("0");
                        }
                        break;
                    case 5:
                        activityMarkerIcon.setVisibility(View.GONE);
                        if (leftStatus != null) {
                            leftStatus.setNoticeStatus("0");
                        }
                        break;
                    case 6:
                        String helpstatus = PreferencesUtils.getString(MainActivity.this, "helpstatus");
                        if ("1".equals(helpstatus)) {
                            feedbackBadge.setVisibility(View.GONE);
                        }
                        if (leftStatus != null) {
                            leftStatus.setFeedbackStatus("0");
                        }
                        break;
                    case 7:
                        if (leftStatus != null) {
                            if ("0".equals(leftStatus.getFeedbackStatus())) {
                                feedbackBadge.setVisibility(View.GONE);
                            }
                        } else {
                            feedbackBadge.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                String helpStatus = PreferencesUtils.getString(MainActivity.this, "helpstatus");
                if (leftStatus != null) {
                    String auditStatus = leftStatus.getAuditStatus();
                    String couponStatus = leftStatus.getCouponStatus();
                    String peccancyStatus = leftStatus.getPeccancyStatus();
                    String messageStatus = leftStatus.getMessageStatus();
                    String noticeStatus = leftStatus.getNoticeStatus();
                    String feedbackStatus = leftStatus.getFeedbackStatus();
                    // The unread badge is hidden only when all six cached flags are exactly "0"
                    // and helpstatus is "1"; a null flag keeps the badge showing.
                    if ("0".equals(auditStatus) && "0".equals(couponStatus) && "0".equals(peccancyStatus) && "0".equals(messageStatus) && "0".equals(noticeStatus) && "0".equals(feedbackStatus) && "1".equals(helpStatus)) {
                        unreadBadge.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(helpStatus)) {
                        unreadBadge.setVisibility(View.GONE);
                    }
                }

                // The message count row is hidden after any read event.
                bottomBar.setVisibility(View.GONE);
            }
        });
    }

    private void showOrderNoticeDialog(final Order order, String status, String msg) {
        IosAlertDialog iosAlertDialog = new IosAlertDialog(MainActivity.this).builder();
        iosAlertDialog.setTitle(getString(R.string.notify_title_str)).setMsg(msg);
        // Statuses "9" and "6" add a details button. It reads the current order at click time. On
        // the "9" path the order was cleared before this dialog, so the click falls to the general
        // detail screen with the passed order's id.
        if ("9".equals(status) || "6".equals(status)) {
            iosAlertDialog.setPositiveButton(getString(R.string.scan_detail_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentDetail = new Intent(MainActivity.this, OrderDetailAndPayActivity.class);
                    if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
                        intentDetail = new Intent(getApplicationContext(), LongRentOrderDetailAndPayActivity.class);
                        intentDetail.putExtra("orderId", OrderManager.getInstance().getCurrentOrder().getOrderID());
                    } else {
                        intentDetail.putExtra("order_id",order.getOrderID());
                    }
                    startActivity(intentDetail);
                }
            });
        }
        // The acknowledge button's handler is empty.
        iosAlertDialog.setNegativeButton(getString(R.string.yes_i_know_str),new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        iosAlertDialog.show();

    }

    private void updateOrderState() {
        // Refreshes status first so the in-use and unpaid flags read below are current. Any
        // reserved, booked or in-use order then hides the strip.
        OrderManager.getInstance().refreshOrderStatus();
        boolean hasOrderUsingCar = OrderManager.getInstance().isUsing();
        boolean hasUnPayedOrder = OrderManager.getInstance().hasNoPayOrder();
        if (hasOrderUsingCar && hasUnPayedOrder) {
            onBothOrderFlags();
        }
        if (OrderManager.getInstance().isOrderReserved() || OrderManager.getInstance().isOrderBooked()||OrderManager.getInstance().isUsing()) {
            hideInfoPanel();
        }
    }

    private void onBothOrderFlags() {
    }

    private void updateChargeStatus() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        // Expects a current order. Charge fields are copied into ChargeManager only when both
        // charger status and pile code are non-empty. Only then, while charging or stopping, does
        // the scan button show with its icon and fresh charge info get requested.
        String chargeLeftElectric = order.getBatteryPercentage();
        String chargerStatus = order.getChargeStatus();
        String terminalCode = order.getPileCode();
        String plateNum = order.getPlateNum();
        ChargeManager manager = ChargeManager.getInstance();
        // A car that cannot charge hides the scan button, though the charging case below can show
        // it again.
        if(!order.isCarCanCharge()){
            scanButton.setVisibility(View.GONE);
        }
        if (!(StringUtils.isEmpty(chargerStatus) || StringUtils.isEmpty(terminalCode))) {
            manager.getChargingInfo().setChargeLeftElectric(chargeLeftElectric);
            manager.setLeftElectric(chargeLeftElectric);
            manager.getChargingInfo().setChargerStatus(chargerStatus);
            manager.getChargingInfo().setChargeTerminalCode(terminalCode);
            manager.getChargingInfo().setPlateNum(plateNum);
            if ((manager.isCharging() || manager.isStoppingCharge())) {
                scanButton.setVisibility(View.VISIBLE);
                if (manager.isCharging()) {
                    scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
                } else if (manager.isStoppingCharge()) {
                    scanButton.setImageResource(R.drawable.main_activtiy_charging_in_sure_icon);
                }

                ChargeManager.getInstance().requestChargeInfo();
                if(ChargeManager.getInstance().getChargeProgressListener() != null){
                    ChargeManager.getInstance().getChargeProgressListener().onChargeInfoUpdate(chargeLeftElectric);
                }
            }
        }
    }

    private void clearPendingOrder(boolean hasUncompletedOrder) {
        // Only false clears the order; finishOrderUse passes true to keep it.
        if (!hasUncompletedOrder) {
            OrderManager.getInstance().clearCurrentOrder();
        }
    }

    private void stopCountDown() {
        if (OrderManager.getInstance().getCurrentOrder() != null) {
            // Empties the order's countdown text and cancels the pending tick. onOrderBooked tests
            // for a non-empty countdown before restarting.
            OrderManager.getInstance().getCurrentOrder().setCountTime("");
        }
        handler.removeCallbacks(countDownTask);
    }

    private void showOrderStatus(Order order) {
        // A B2B order with an unpaid order on record is marked "6" on the current order.
        if (order.isB2BOrder() && OrderManager.getInstance().hasNoPayOrder()) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        // The strip shows for a company order that is booked, starting or waiting, and hides
        // otherwise.
        if (order.isCompanyOrder()
                && (OrderManager.getInstance().isOrderBooked(order) || OrderManager.getInstance().isOrderStarting(order) || OrderManager.getInstance().isOrderWaiting(order))) {
            bCustomerLayout.setVisibility(View.VISIBLE);
        } else {
            bCustomerLayout.setVisibility(View.GONE);
        }
        // Any active order removes the tab header and the nearest-car image.
        if (OrderManager.getInstance().isUsing() || OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isOrderReserved()) {
            removeTagView();
            animateBottomImage(false);
        }
        // Order in use: markers are cleared, the control panel opens, charge status is restored,
        // and the map moves to the car when it has an on-board unit.
        if (OrderManager.getInstance().isUsing()) {
            clearMapState();
            DataAndMarkerManager.getInstance().refreshMarkers(false);
            showCarControlFragment();
            animateBottomImage(false);
            updateOrderState();
            updateChargeStatus();
            if (order.hasCarMachine()) {
                moveMapToOrderCar(true);
            }
            OrderManager.getInstance().refreshOrderTimer();
        } else if (!OrderManager.getInstance().isOrderBooked() && !OrderManager.getInstance().isOrderReserved()) {
            if (OrderManager.getInstance().hasNoPayOrder()) {
                OrderManager.getInstance().refreshOrderStatus();
            }
        } else {
            DataAndMarkerManager.getInstance().refreshMarkers(false);
            if (order.hasCarMachine()) {
                moveMapToOrderCar(true);
            }
            updateOrderState();
            showCarBookedOrderFragment();
            startCountDown();
            OrderManager.getInstance().refreshOrderTimer();
            watchOrderDistance(order);
            // 未记录过拍照用车时给出提示
            if ((!OrderManager.getInstance().hasOrder() || !OrderManager.getInstance().isOrderBooked())
                    && !PreferencesUtils.getBoolean(this, "main_activity_take_photo_use_car")) {
                showTakePhotoGuide();
            }
            if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isOrderBooked()) {
                setFirstPanelVisible(false);
                setSecondPanelVisible(false);
            }
        }
    }

    private void moveMapToOrderCar(boolean useDefaultZoom) {
        float zoom = mapView.getMap().getCameraPosition().zoom;
        // The current order's coordinates are parsed as doubles. useDefaultZoom uses 16, otherwise
        // the zoom is kept. offsetMap(0) runs once the move finishes.
        LatLng carLatLng = new LatLng(Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLatitude()),
                Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLongitude()));
        float zoomLevel = useDefaultZoom ? 16.0F : zoom;
        LocationAndMapManager.getInstance().moveCamera(carLatLng, zoomLevel, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                LocationAndMapManager.getInstance().offsetMap(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void registerUseCarListener() {
        AppDataManager.getInstance().setMainPageListener(new UseCarListener() {
            @Override
            public void onChooseCar(final CarStation station) {
                StatisticsManager.getInstance().onEvent("0000100");
                // A loaded marker is focused at once. With no marker and the map below maximum
                // zoom, clustering is run toward the car and the marker focused afterwards. At
                // maximum zoom with no marker nothing happens.
                Marker marker = DataAndMarkerManager.getInstance().getCarMarkers().get(station.getCarUniqueId());
                if (marker != null) {
                    MainActivity.this.focusCarMarker(station, marker);
                }
                if (marker == null
                        && MainActivity.this.mapView.getMap().getMaxZoomLevel() != MainActivity.this.mapView.getMap().getCameraPosition().zoom) {
                    DataAndMarkerManager.getInstance().clusterToCar(new DataAndMarkerManager.OnCarMarkerClusterListener() {
                        @Override
                        public void onClusterFinished() {
                            Marker clusteredMarker = DataAndMarkerManager.getInstance().getCarMarkers().get(station.getCarUniqueId());
                            MainActivity.this.focusCarMarker(station, clusteredMarker);
                        }
                    }, station);
                }
            }

            @Override
            public void onCancleChooseCar() {
                MainActivity.this.dismissTopFragment();
                ToastUtils.showToast(MainActivity.this.getApplicationContext(),
                        MainActivity.this.getString(R.string.current_choose_car_has_gone));
            }

            @Override
            public void onChooseCharge(ChargeSite site) {
                // Choosing a charge site turns station markers on in the in-memory config if they
                // were off, without saving it, then opens that site's panel when its marker
                // exists.
                if (!MainActivity.this.appConfig.isShowChargeStations()) {
                    MainActivity.this.appConfig.setShowChargeStations(true);
                    DataAndMarkerManager.getInstance().refreshMarkers(false);
                }
                Marker marker = DataAndMarkerManager.getInstance().getChargeMarkers().get(site.getId());
                if (marker != null) {
                    marker.setToTop();
                    MainActivity.this.showChargeInfoFragment(marker, site);
                }
            }

            @Override
            public void onChoosePart(PartSite site) {
                Marker marker = DataAndMarkerManager.getInstance().getPartMarkers().get(site.getId());
                if (marker != null) {
                    marker.setToTop();
                    MainActivity.this.showPartInfoFragment(marker, site);
                }
            }

            @Override
            public void onBookCarSucess(SibmitBookingResponse response) {
                MainActivity.this.handleBookingResponse(response);
            }

            @Override
            public void onStartUseCar(Car car) {
                // ensureLoggedIn gates first; an in-use trip and then an unpaid order each block
                // starting with a toast.
                if (MainActivity.this.ensureLoggedIn(false, false)) {
                    if (OrderManager.getInstance().isUsing()) {
                        ToastUtils.showToast(MainActivity.this,
                                MainActivity.this.getString(R.string.you_have_uncompleted_trip_please_complete_it));
                    } else if (OrderManager.getInstance().hasNoPayOrder()) {
                        ToastUtils.showToast(MainActivity.this,
                                MainActivity.this.getString(R.string.you_have_no_pay_order_please_pay_first));
                    } else {
                        MainActivity.this.startUseCarFlow();
                    }
                }
            }

            @Override
            public void onPreAuthor(String status, int type) {
                // Only pre-auth status "1" asks the car-info listener to update.
                if ("1".equals(status) && AppDataManager.getInstance().getCarInfoUpdateListener() != null) {
                    AppDataManager.getInstance().getCarInfoUpdateListener().updataCarInfo();
                }
            }

            @Override
            public void onStartUseCarForBOrder(Activity activity, Car car,
                    CarOperatorHelp.OnStartUseCarListener listener) {
                MainActivity.this.startUseCarForBOrder(activity, car, listener);
            }

            @Override
            public void onCancleOrder(Order order) {
                // A statistics event is sent before the cancel request.
                StatisticsManager.getInstance().onEvent("0000700");
                MainActivity.this.requestOrderCancel(order);
            }

            @Override
            public void onReturnCar() {
                MainActivity.this.startReturnCarFlow();
            }

            @Override
            public void onReturnCarSucess() {
                MainActivity.this.onOrderCompleted();
            }

            @Override
            public void onOrderPaySucess() {
                MainActivity.this.handleOrderPaySuccess();
            }

            @Override
            public void onCleanCurrentOrder() {
                // Clearing the current order also schedules a marker refresh 8000 ms later and
                // closes the start progress dialog.
                MainActivity.this.resetOrderState(true);
            }

            @Override
            public void onUnionPreAuthorBookCarSucess() {
                MainActivity.this.showCarBookedOrderFragment();
                OrderManager.getInstance().refreshOrderTimer();
                OrderManager.getInstance().refreshOrderStatus();
            }

            @Override
            public void resetMainPageStatus(int status) {
                MainActivity.this.bCustomerLayout.setVisibility(View.GONE);
                MainActivity.this.resetMainPage(status);
            }
        });
    }

    private void focusCarMarker(CarStation station, Marker marker) {
        // A null marker does nothing; otherwise it is raised and its station's cars are loaded.
        if (marker != null) {
            marker.setToTop();
            loadCarsByStation(marker, station);
        }
    }

    private void startUseCarForBOrder(Activity activity, Car car, final CarOperatorHelp.OnStartUseCarListener listener) {
        // Relays every step to the caller's listener. After an auth result, a start success, or a
        // timed-out auth whose order turns out to be in use, the page is refreshed through
        // refreshAfterUseCar.
        CarOperatorHelp.getInstance(activity).startUseCar(car, new CarOperatorHelp.OnStartUseCarListener() {
            @Override
            public void onAuthStart() {
                if (listener != null) {
                    listener.onAuthStart();
                }
            }

            @Override
            public void onAuthResult(boolean success) {
                if (listener != null) {
                    listener.onAuthResult(success);
                }
                MainActivity.this.refreshAfterUseCar(true, false);
            }

            @Override
            public void onStartUseCar() {
                if (OrderManager.getInstance().isUsing()) {
                    MainActivity.this.showLoadingDialog("");
                }
                if (listener != null) {
                    listener.onStartUseCar();
                }
            }

            @Override
            public void onRequestSucessed() {
                if (listener != null) {
                    listener.onRequestSucessed();
                }
            }

            @Override
            public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                MainActivity.this.dismissLoadingDialog();
                if (listener != null) {
                    listener.onStartUseCarSucessed(response);
                }
                MainActivity.this.refreshAfterUseCar(false, true);
            }

            @Override
            public void onStartUseCarFaild() {
                MainActivity.this.dismissLoadingDialog();
                if (listener != null) {
                    listener.onStartUseCarFaild();
                }
                if (AppDataManager.getInstance().getStartUseCarListener() != null) {
                    AppDataManager.getInstance().getStartUseCarListener().onStartUseCarFiald();
                }
            }

            @Override
            public void onAuthTimeOut() {
                OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
                    @Override
                    public void onGetOrderSucess(Order order) {
                        if (order != null && OrderManager.getInstance().isOrderInUse(order)) {
                            if (listener != null) {
                                listener.onAuthTimeOut();
                            }
                            MainActivity.this.refreshAfterUseCar(false, false);
                        }
                    }

                    @Override
                    public void onGetOrderFaild() {

                    }
                });
            }
        });
    }

    private void refreshAfterUseCar(final boolean useCarState, final boolean updateUseCarViews) {
        // useCarState becomes showStartUseCarDialog's isBluetoothStart, and updateUseCarViews
        // decides whether that dialog is built. B-order listeners hear of success before the order
        // is refetched.
        for (OnBOrderUseCarListener listener : AppDataManager.getInstance().getBOrderUseCarListeners()) {
            listener.onUseCarSucess(OrderManager.getInstance().getCurrentOrder());
        }
        StatisticsManager.getInstance().onEvent("0000301");
        OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
            @Override
            public void onGetOrderSucess(Order order) {
                MainActivity.this.hideInfoPanel();
                OrderManager.getInstance().setCurrentOrder(order);
                if (updateUseCarViews) {
                    MainActivity.this.showStartUseCarDialog(useCarState);
                }
                MainActivity.this.updateOrderState();
                MainActivity.this.removeTagView();
                MainActivity.this.updateChargeStatus();
                DataAndMarkerManager.getInstance().refreshMarkers(false);
                OrderManager.getInstance().refreshOrderTimer();
            }

            @Override
            public void onGetOrderFaild() {
                // A failed refetch reports the failure to every B-order listener with an empty
                // message.
                for (OnBOrderUseCarListener listener : AppDataManager.getInstance().getBOrderUseCarListeners()) {
                    listener.onUseCarFailed("");
                }
            }
        });
    }

    private ImageView headerImageView;
    private ImageView tipImageView;
    private LinearLayout orderTipLayout;
    private ImageButton directionButton;

    private LinearLayout customerMarkerInstructionLayout;

    /**
     * 用车中充电
     */
    private LinearLayout chargePanelLayout;

    // 用户行为追踪
    private int bookingState = 0;
    private int selectedIndex = -1;

    /**
     * 隐藏所有与导航抽屉交互的fragment
     */
    private void hideAllFragments() {
        // Hides each attached tab fragment. The panel fragments in rl_content_view are not
        // touched.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in,
                R.anim.slide_right_out);

        if (applyCarFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(applyCarFragment)) {
                transaction.hide(applyCarFragment);
            }
        }

        if (specialOfficeFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(specialOfficeFragment)) {
                transaction.hide(specialOfficeFragment);
            }
        }
        if (longRentFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(longRentFragment)) {
                transaction.hide(longRentFragment);
            }
        }
        if (timeFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(timeFragment)) {
                transaction.hide(timeFragment);
            }
        }
        if (rentForSailFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(rentForSailFragment)) {
                transaction.hide(rentForSailFragment);
            }
        }
        if (testDriveFragment != null) {
            if (getSupportFragmentManager().getFragments().contains(testDriveFragment)) {
                transaction.hide(testDriveFragment);
            }
        }

        transaction.commitAllowingStateLoss();

    }

    /**
     * 隐藏除fragment以外的fragments
     *
     * @param transaction 事物
     * @param fragment    待显示fragment
     */
    private void hideOtherFragments(FragmentTransaction transaction, BaseFragment fragment) {

        // Adds a hide for each attached tab fragment other than fragment to the caller's
        // transaction; the caller commits.
        if (applyCarFragment != null && fragment != applyCarFragment) {
            if (getSupportFragmentManager().getFragments().contains(applyCarFragment)) {
                transaction.hide(applyCarFragment);
            }

        }

        if (specialOfficeFragment != null && fragment != specialOfficeFragment) {
            if (getSupportFragmentManager().getFragments().contains(specialOfficeFragment)) {
                transaction.hide(specialOfficeFragment);
            }
        }
        if (longRentFragment != null && fragment != longRentFragment) {
            if (getSupportFragmentManager().getFragments().contains(longRentFragment)) {
                transaction.hide(longRentFragment);
            }
        }
        if (timeFragment != null && fragment != timeFragment) {
            if (getSupportFragmentManager().getFragments().contains(timeFragment)) {
                transaction.hide(timeFragment);
            }
        }
        if (rentForSailFragment != null && fragment != rentForSailFragment) {
            if (getSupportFragmentManager().getFragments().contains(rentForSailFragment)) {
                transaction.hide(rentForSailFragment);
            }
        }
        if (testDriveFragment != null && fragment != testDriveFragment) {
            if (getSupportFragmentManager().getFragments().contains(testDriveFragment)) {
                transaction.hide(testDriveFragment);
            }
        }

    }

    /**
     * 开始用车
     */
    private void startUseCarFlow() {
        //已预约车进行起租操作
        CarOperatorHelp.getInstance(MainActivity.this).startUseCar(new CarOperatorHelp.OnStartUseCarListener() {
            @Override
            public void onAuthStart() {
                showLoadingDialog("");
            }

            @Override
            public void onAuthResult(boolean sucess) {
                dismissLoadingDialog();
                OrderManager.getInstance().refreshOrderStatus();
                stopChargingTimer();
            }

            @Override
            public void onStartUseCar() {
                showLoadingDialog("");
            }

            @Override
            public void onRequestSucessed() {
                dismissLoadingDialog();
            }

            @Override
            public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                handleCarOpened();
                if (AppDataManager.getInstance().getStartUseCarListener() != null) {
                    AppDataManager.getInstance().getStartUseCarListener().onStartUseCarSucess();
                }
                stopChargingTimer();
                showStartUseCarDialog(false);
            }

            @Override
            public void onStartUseCarFaild() {
                if (AppDataManager.getInstance().getStartUseCarListener() != null) {
                    AppDataManager.getInstance().getStartUseCarListener().onStartUseCarFiald();
                }
            }

            @Override
            public void onAuthTimeOut() {
                OrderManager.getInstance().refreshOrderStatus();
            }
        });
    }

    /**
     * 起租车成功弹窗提示
     */
    private void showStartUseCarDialog(boolean isBluetoothStart) {
        Order order = OrderManager.getInstance().getCurrentOrder();
        StringBuilder stringBuilder = new StringBuilder();
        // With driving insurance bought, the text has three parts: the success line, the insurance
        // line and the order's driving message.
        String message = getResources().getString(R.string.start_use_car_sucess_str);

        if (isBluetoothStart) {
            message = getResources().getString(R.string.bluetooth_start_use_car_sucess_str);
        }

        if (order.hasBuyRiskOfDriving()) {
            stringBuilder.append("1、").append(message).append("\n")
                    .append("2、驾意险投保中\n")
                    .append(order.getDrivingMessage());
            startUseCarDialog = new StartUseCarSucessDialog(this, stringBuilder.toString());
        } else {
            startUseCarDialog = new StartUseCarSucessDialog(this, message);
        }

        // Confirming checks whether charging should resume and drops the reference, so
        // onUseCarSucessAfterTeacher has nothing left to show.
        startUseCarDialog.setUseCarSucessDialogListener(new StartUseCarSucessDialog.UseCarSucessDialogListener() {
            @Override
            public void onSure() {
                checkChargeOnBooking();
                startUseCarDialog = null;
            }
        });

        // Shown at once only when the car-using guide flag is set. Otherwise the dialog waits in
        // startUseCarDialog for onUseCarSucessAfterTeacher.
        if (PreferencesUtils.getBoolean(this, "main_activity_car_useing_fragment")) {
            startUseCarDialog.show();
        }

    }

    /**
     * 处理预约时车辆充电
     */
    private void checkChargeOnBooking() {
        // Only an order whose car was charging when booked continues into startChargingForOrder.
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isCarInChargingWhenBookCar()) {
        	startChargingForOrder();
        }

    }

    private void clearMapState() {
    	// Removes order, car and station markers and stops the countdown before the in-use view.
    	DataAndMarkerManager.getInstance().removeOrderMarker();
    	DataAndMarkerManager.getInstance().removeCarMarkers();
    	DataAndMarkerManager.getInstance().removeStationMarkers();
        stopCountDown();
    }

    private void handleCarOpened() {
        StatisticsManager.getInstance().onEvent("0000301");

        // Marks the order as status "2" with the door opened, cancels reminders and clears markers
        // and the route.
        OrderManager.getInstance().getCurrentOrder().setOrderStatus("2");
        OrderManager.getInstance().getCurrentOrder().setHasOpenDoor("1");
        ReminderManager.getInstance().cancel();
        updateChargeStatus();
        DataAndMarkerManager.getInstance().removeOrderMarker();
        DataAndMarkerManager.getInstance().removeCarMarkers();
        DataAndMarkerManager.getInstance().removeRouteLine();
        animateBottomImage(false);
        checkMarkersFlag.setVisibility(View.VISIBLE);
        // The countdown, control panel, notice and marker changes run only when an order status
        // listener is registered.
        if (AppDataManager.getInstance().getOrderStatusListener() != null) {
            stopCountDown();
            updateOrderState();
            showCarControlFragment();
            showCarUsingNotice();
            DataAndMarkerManager.getInstance().removeStationMarkers();
            DataAndMarkerManager.getInstance().showOrderMarker();
        }
    }

	public void startReturnCarFlow(){
		// returningCar is set when the return starts and cleared by each terminal path: timeout,
		// failure or handleReturnCarInfo.
		CarOperatorHelp.getInstance(MainActivity.this).returnCar(new CarOperatorHelp.OnReturnCarListener() {
			@Override
			public void onAuthStart() {
				showLoadingDialog("");
			}

            @Override
            public void onAuthResult(BleAuthReturnCarResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    handleReturnCarInfo(response.getData());
                }
            }

            @Override
            public void onStartReturnCar() {
                showLoadingDialog("");
                ChargeManager.getInstance().setEndChargeReturnCarListener(null);
                OrderManager.getInstance().setReturningCar(true);
            }

            @Override
            public void onRequestStart() {
                showLoadingDialog("");
            }

            @Override
            public void onRequestSucessed() {
                dismissLoadingDialog();
            }

            @Override
            public void onReturnCarSucessed(ReturnCarResponse response) {
                if (response != null) {
                    handleReturnCarInfo(response.getData());
                }
            }

            @Override
            public void onReturnCarByBluetooth(ReturnCarInfo returnCarInfo) {
                handleReturnCarInfo(returnCarInfo);
                // A Bluetooth return that reports isBackCar "0" also refreshes order status.
                if (returnCarInfo != null && "0".equals(returnCarInfo.getIsBackCar())) {
                    OrderManager.getInstance().refreshOrderStatus();
                }
            }

            @Override
            public void onTimeOutChekerReqequestError() {
	            OrderManager.getInstance().setReturningCar(false);
            }

            @Override
            public void onReturnCarFaild() {
	            OrderManager.getInstance().setReturningCar(false);
            }
        });
	}

    private void handleReturnCarInfo(ReturnCarInfo returnCarInfo) {
        StatisticsManager.getInstance().onEvent("0000500");
        dismissLoadingDialog();
        // isBackCar "1" opens the order detail and "0" shows the error. Other values only close
        // loading and clear the returning flag.
        if (returnCarInfo != null && "1".equals(returnCarInfo.getIsBackCar())) {
            openOrderDetail();
        } else if (returnCarInfo != null && "0".equals(returnCarInfo.getIsBackCar())) {
            showReturnCarError(returnCarInfo);
        }
        OrderManager.getInstance().setReturningCar(false);
    }

    private void showReturnCarError(ReturnCarInfo returnCarInfo) {
        String message = returnCarInfo.getMessage();
        // Messages with a known bracketed code go to the return-fail listener, which picks the
        // dialog. Other non-empty text is toasted, and empty text shows nothing.
        if (StringUtils.isEmpty(message)
                || message.contains("[-60]")
                || message.contains("[-61]")
                || message.contains("[-1010]")
                || message.contains("[-821]")) {
            if (!StringUtils.isEmpty(message) && AppDataManager.getInstance().getReturnCarFailListener() != null) {
                AppDataManager.getInstance().getReturnCarFailListener().onReturnCarFaild(message);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), message);
        }
    }

    private void openOrderDetail() {
        Intent intent;
        // Routes by order kind: long rent, free-long without an on-board unit, free-long with one,
        // test drive, else the general detail screen, which needs a current order.
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isLongRentOrder()) {
            intent = new Intent(getApplicationContext(),
                    LongRentOrderDetailAndPayActivity.class);
            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder()
                    .getOrderID());
        } else if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isFreeLong()
                && !OrderManager.getInstance().getCurrentOrder().hasCarMachine()) {
            intent = new Intent(getApplicationContext(), OfficeForBResultActivity.class);
            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder()
                    .getOrderID());
        } else if (OrderManager.getInstance().getCurrentOrder() != null
                && OrderManager.getInstance().getCurrentOrder().isFreeLong()
                && OrderManager.getInstance().getCurrentOrder().hasCarMachine()) {
            intent = new Intent(getApplicationContext(),
                    ShortRentOrderDetailAndPayActivity.class);
            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder()
                    .getOrderID());
        } else if (OrderManager.getInstance().getCurrentOrder() != null
                && OrderManager.getInstance().getCurrentOrder().isTestDriveOrder()) {
            intent = new Intent(getApplicationContext(),
                    ShortRentOrderDetailAndPayActivity.class);
            intent.putExtra("orderId", OrderManager.getInstance().getCurrentOrder()
                    .getOrderID());
            intent.putExtra("testDrive", "testDrive");
        } else {
            intent = new Intent(getApplicationContext(),
                    OrderDetailAndPayActivity.class);
            intent.putExtra("order_id", OrderManager.getInstance().getCurrentOrder().getOrderID());
        }
        startActivity(intent);
        if (AppDataManager.getInstance().getOrderStatusListener() != null) {
            AppDataManager.getInstance().getOrderStatusListener().onReturnCarSucess();
        }
        // A B2B order is marked "6" once its return succeeds.
        if ((OrderManager.getInstance().getCurrentOrder() != null) && OrderManager.getInstance().getCurrentOrder().isB2BOrder()) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        OrderManager.getInstance().setReturnCarFinished(true);
        ToastUtils.showToast(getApplicationContext(), getString(R.string.return_car_sucess));
    }

    private void setCarUsingState(boolean isUsing) {
        // Leaves the in-use state: the notice is hidden, panels closed, the order cleared and all
        // markers shown.
        OrderManager.getInstance().setCarUsing(isUsing);
        checkMarkersFlag.setVisibility(View.VISIBLE);
        hideCarUsingNotice();
        dismissTopFragment();
        clearPendingOrder(false);
        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    /**
     * 侧拉抽屉加载
     */
    private void registerDrawerListener() {
        AppDataManager.getInstance().setOnSlideDrawListener(new OnSlideDrawListener() {

            @Override
            public void onDrawerOpened() {
            }

            @Override
            public void onDrawerClosed() {
                // Closing the drawer also closes station, charge and part panels.
                hideCarStationFragment();
                hideChargeInfoFragment();
                hidePartInfoFragment();
            }
        });
    }

    private void handleBookingResponse(SibmitBookingResponse response) {
        // A booking replaces the tab area and panels with the booked panel, then installs the
        // order and starts the distance watch and countdown.
        removeTagView();
        dismissTopFragment();
        showCarBookedOrderFragment();
        EventTracker.getInstance().trackClusterEvent(bookingState);
        hideExpenseTotal();
        Order order = response.getData();
        OrderManager.getInstance().setCurrentOrder(order);
        showMarkersByUserType();
        watchOrderDistance(order);
        updateOrderState();
        OrderManager.getInstance().onOrderBooked();
        // A time-share booking shows the progress dialog and, for pre-auth orders, the alert.
        if(order.isTimeShareOrder()){
            showPreAuthDialog();
        }
        animateBottomImage(false);
        DataAndMarkerManager.getInstance().setShowAllMarkers(false);
        if(!(OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isOrderBooked()) &&
                !PreferencesUtils.getBoolean(this, "main_activity_take_photo_use_car")){
            showTakePhotoGuide();
        }
        if(OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isOrderBooked()){
            setFirstPanelVisible(false);
            setSecondPanelVisible(false);
        }
        // Auto refresh of markers is turned off while the booking is active.
        DataAndMarkerManager.getInstance().setAutoRefresh(false);
        OrderManager.getInstance().notifyOrderChanged();
    }

    private void startChargingForOrder() {
    	Order order = OrderManager.getInstance().getCurrentOrder();
        // A booked car that was charging: without a pile code, charging is stopped; with one, the
        // plate and pile are copied into ChargingInfo and charging starts.
        if (order != null && order.isCarInChargingWhenBookCar()) {
			ChargingInfo chargingInfo = ChargeManager.getInstance().getChargingInfo();
			if(StringUtils.isEmpty(order.getPileCode())){
				stopCharging();
				return;
			}
			chargingInfo.setPlateNum(order.getPlateNum());
			chargingInfo.setChargeTerminalCode(order.getPileCode());
            ChargeManager.getInstance().startCharging(this);
        }
    }

    private void showPreAuthDialog(){
        // Each call shows a new progress dialog on the next loop pass. The pre-auth alert is added
        // only when the current order is pre-auth.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startCarProgressDialog = new StartCarProgressDialog(MainActivity.this);
                startCarProgressDialog.show();
                final boolean isPreAuth = OrderManager.getInstance().getCurrentOrder() != null ?
                        OrderManager.getInstance().getCurrentOrder().isPreAuthor() : false;
                if(isPreAuth){
                    com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog alertDialog =
                            new com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog(MainActivity.this).builder();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setTitle(MainActivity.this.getResources()
                            .getString(R.string.notify_title_str));
                    alertDialog.setMessage(MainActivity.this.getResources().
                            getString(R.string.pre_author_book_car_sucess));
                    alertDialog.setPositiveButton(MainActivity.this.getResources().
                            getString(R.string.sure_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OK button calls dismissLoadingDialog; the progress dialog is closed
                            // elsewhere through dismissStartDialog.
                            dismissLoadingDialog();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    private void stopCharging(){
    	ChargeManager.getInstance().stopCharging(this);
    }

    private void dismissStartDialog() {
        // Closes the progress dialog only when it exists and is showing.
        if (startCarProgressDialog != null && startCarProgressDialog.isShowing()) {
            startCarProgressDialog.dismiss();
        }
    }

    private void setPanelsVisible(boolean visible) {
        setFirstPanelVisible(visible);
        setSecondPanelVisible(visible);
    }

    private void setFirstPanelVisible(boolean visible) {
        // Fades the left icon column in or out. Hiding sets GONE only after the fade ends. A call
        // that would not change visibility does nothing.
        if (visible) {
            if (bottomLeftLayout.getVisibility() != View.VISIBLE) {
                bottomLeftLayout.setVisibility(View.VISIBLE);
                bottomLeftLayout.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.alpha_in));

            }
        } else {
            if (bottomLeftLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.alpha_out);
                bottomLeftLayout.startAnimation(animation);
                animation.setAnimationListener(new com.android.applibrary.ui.view.SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        bottomLeftLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void setSecondPanelVisible(boolean visible) {
        // Showing makes menuContainer visible and fades bottomRightLayout in. Hiding fades
        // menuContainer out and then sets it to GONE.
        if (visible) {
            if (menuContainer.getVisibility() != View.VISIBLE) {
                menuContainer.setVisibility(View.VISIBLE);
                bottomRightLayout.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.alpha_in));
            }
        } else {
            if (menuContainer.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.alpha_out);
                menuContainer.startAnimation(animation);
                animation.setAnimationListener(new com.android.applibrary.ui.view.SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        menuContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void setStatusText(String text) {
        // The address label changes only in debug mode.
        if (AppConfigManager.getInstance().isDebugMode()) {
            locationText.setText(text);
        }
    }

    public void registerMarkerListener() {

        DataAndMarkerManager.getInstance().setOnMarkerClickedListener(new DataAndMarkerManager.OnMarkerClickedListener() {

            @Override
            public void onCarStationMarkerClicked(Marker marker, CarStation station) {

                // A marker whose info window is already up is ignored.
                if (!marker.isInfoWindowShown()) {
                    loadCarsByStation(marker, station);
                }

            }

            @Override
            public void onCarClusterMarkerClicked(Marker marker,
                                                  CarStationCluster.ClusterBoundsHolder cluster) {
                // The bounds are fitted to three quarters of the screen width and height with 60 px
                // padding; on 1080x1920 that is 810 and 1440. The camera moves over
                // 500 ms.
                int width = (ScreenUtils.getScreenWidth(getApplicationContext()) * 3) / 4;
                int height = (ScreenUtils.getScreenHeight(getApplicationContext()) * 3) / 4;
                mapView.getMap().animateCamera(CameraUpdateFactory
                        .newLatLngBounds(cluster.getBuilder().build(), width, height,
                                60), 500, null);

                // 取消充电桩信息和网点信息
                if (chargeInfoFragment != null) {
                    // Closing the charge or part panel here also resets the icon margin and that
                    // marker type's selection.
                    if (getSupportFragmentManager().getFragments().contains(chargeInfoFragment)) {
                        hideChargeInfoFragment();
                        setBottomMargin(R.dimen.main_page_icon_reset_bottom_offset);
                        DataAndMarkerManager.getInstance().resetChargeSiteMarkers();
                    }

                }

                if (partInfoFragment != null) {
                    if (getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
                        hidePartInfoFragment();
                        setBottomMargin(R.dimen.main_page_icon_reset_bottom_offset);
                        DataAndMarkerManager.getInstance().resetPartSiteMarkers();
                    }

                }

            }

            @Override
            public void onChargeSiteClicked(Marker marker, ChargeSite chargeSite) {
                if (!marker.isInfoWindowShown()) {
                    showChargeInfoFragment(marker, chargeSite);
                }
            }

            @Override
            public void onPartSitClicked(Marker marker, PartSite partSite) {
                if (!marker.isInfoWindowShown()) {
                    showPartInfoFragment(marker, partSite);

                }
            }

            @Override
            public void onOrderMarkerClicked(Marker marker, Order order) {
                // An order marker recentres on the car at the current zoom when it has an on-board
                // unit. It reopens the booked panel for a reserved or booked order, or the control
                // panel during use unless a return is running.
                boolean hasCarMachine = order.hasCarMachine();
                if (hasCarMachine) {
                    moveMapToOrderCar(false);
                }
                if (OrderManager.getInstance().isOrderReserved() || OrderManager.getInstance().isOrderBooked()) {
                    showCarBookedOrderFragment();
                } else if (OrderManager.getInstance().isUsing()) {
                    if (!OrderManager.getInstance().isReturningCar()) {
                        showCarControlFragment();
                    }
                }
            }
        });
    }

    private void loadCarsByStation(final Marker marker, final CarStation station) {
        // A loading dialog covers the station request. Success opens the station panel, and
        // failure only closes the dialog.
        DataAndMarkerManager.getInstance().loadCarsByStation(station, new DataAndMarkerManager.OnLoadCarByStationListener() {
            @Override
            public void onStart() {
                showLoadingDialog("");
            }

            @Override
            public void onSucess(CarStationCarsInfo carInfo) {
                dismissLoadingDialog();
                showStationFragment(marker, station, carInfo);
            }

            @Override
            public void onFaild() {
                dismissLoadingDialog();
            }
        });
    }

    private void animateBottomImage(boolean in) {
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        // During a booked, started or in-use order the image fades out whatever in says. Otherwise
        // in fades it in when hidden and false fades it out when visible.
        if (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isOrderStarted()
                || OrderManager.getInstance().isUsing()) {
            if (bottomImage.getVisibility() == View.VISIBLE) {
                animOut.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        bottomImage.setVisibility(View.GONE);
                    }
                });
                bottomImage.startAnimation(animOut);
            }
            return;
        }
        if (!in && bottomImage.getVisibility() == View.VISIBLE) {
            animOut.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomImage.setVisibility(View.GONE);
                }
            });
            bottomImage.startAnimation(animOut);
        } else if (in && bottomImage.getVisibility() != View.VISIBLE) {
            bottomImage.setVisibility(View.VISIBLE);
            bottomImage.startAnimation(animIn);
        }
    }

    private void showStationFragment(Marker marker, CarStation carStation, CarStationCarsInfo carsInfo) {
        if (ActivityUtils.isFinished(this)) {
            return;
        }
        // Clears the previous selection before the new station's panel and marker selection.
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        boolean alreadyShown = false;
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(carStationFragment)) {
            alreadyShown = true;
        }
        // A new fragment is built each time, carrying the car list and station info.
        carStationFragment = new CarStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cars", carsInfo.getCarList());
        bundle.putSerializable("car_station", carsInfo);
        carStationFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, carStationFragment, FragmentTags.BOTTOM_FRAGMENT_TAG);
        action.commitAllowingStateLoss();
        // A first show slides the container up, and a replacement of a shown panel bounces it.
        if (!alreadyShown) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectStationMarker(marker, carStation);
    }

    private void hideCarStationFragment() {
        if (carStationFragment == null || !getSupportFragmentManager().getFragments().contains(carStationFragment)) {
            return;
        }

        // Slides bottomViewContain down by the fragment's height, then removes the fragment,
        // resets the translation and brings the bottom image back.
        slideOutFragment(bottomViewContain, carStationFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(carStationFragment);
                action.commitAllowingStateLoss();
                // Running pending transactions makes later getFragments().contains checks see the
                // removal.
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        // Closing the station panel also hides the fee summary and shows all markers.
        hideExpenseTotal();

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
        DataAndMarkerManager.getInstance().clearSelectedMarker();
    }

    private void hideCarBookedOrderFragment() {
        if (bookedOrderFragment == null || !getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
            return;
        }

        // Same slide-out and removal as the station panel.
        slideOutFragment(bottomViewContain, bookedOrderFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(bookedOrderFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    private void showCarControlFragment() {
        if (ActivityUtils.isFinished(this)) {
            return;
        }

        // The scan button ends up visible only when the operator allows sweep charge and the
        // current order's car can charge. Its icon shows the charging state.
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        scanButton.setVisibility(View.VISIBLE);
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        if (info != null && info.isShowSweepCharge()) {
            scanButton.setVisibility(View.VISIBLE);
        } else {
            scanButton.setVisibility(View.GONE);
        }
        if (OrderManager.getInstance().getCurrentOrder() != null
                && !OrderManager.getInstance().getCurrentOrder().isCarCanCharge()) {
            scanButton.setVisibility(View.GONE);
        }
        if (!ChargeManager.getInstance().isCharging()) {
            scanButton.setImageResource(R.drawable.home_square_scan_button);
        } else {
            scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
        }
        // An attached control panel is kept; only the buttons above are refreshed.
        if (carControlFragment != null && (getSupportFragmentManager().getFragments()) != null
                && (getSupportFragmentManager().getFragments().size() != 0)
                && (getSupportFragmentManager().getFragments().contains(carControlFragment))) {
            return;
        }
        carControlFragment = new CarControllFragment();
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, carControlFragment);
        action.commitAllowingStateLoss();
        // The slide-up is skipped when the first listed fragment is already a CarControllFragment.
        if ((getSupportFragmentManager().getFragments() == null)
                || (getSupportFragmentManager().getFragments().isEmpty())
                || (!(getSupportFragmentManager().getFragments().get(0) instanceof CarControllFragment))) {
            animateViewTranslation(bottomViewContain, R.layout.activity_car_controll);
        }
        applySiteViewBottomMargin();
    }

    private void showCarBookedOrderFragment() {
        if (ActivityUtils.isFinished(this)) {
            return;
        }

        boolean bookedOrStarted = (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isOrderStarted());
        // An attached booked panel is kept only when the order is neither booked nor started. In
        // those two states it is rebuilt.
        if (bookedOrderFragment != null && !bookedOrStarted && getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
            return;
        }

        bookedOrderFragment = new CarBookedOrderFragment();
        Bundle bundle = new Bundle();
        bookedOrderFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, bookedOrderFragment, FragmentTags.BOTTOM_FRAGMENT_TAG);
        action.commitAllowingStateLoss();
        if ((getSupportFragmentManager().getFragments() == null)
                || (getSupportFragmentManager().getFragments().isEmpty())
                || (!(getSupportFragmentManager().getFragments().get(0) instanceof CarBookedOrderFragment))) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_car_booked_order_info_layout);
        }

        // A started order hides both icon columns; otherwise they show with the booked-car margin.
        if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isOrderStarted()) {
            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
            setFirstPanelVisible(false);
            setSecondPanelVisible(false);
        } else {
            setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
            setFirstPanelVisible(true);
            setSecondPanelVisible(true);
        }
    }

    private void hideCarControlFragment() {
        if (carControlFragment == null || !getSupportFragmentManager().getFragments().contains(carControlFragment)) {
            return;
        }

        // Same slide-out and removal as the other panels.
        slideOutFragment(bottomViewContain, carControlFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(carControlFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });
    }

    private void showChargeInfoFragment(Marker marker, ChargeSite chargeInfo) {
        if (ActivityUtils.isFinished(this)) {
            return;
        }
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        // Replacing a shown charge panel bounces, a first show slides up, and both icon columns
        // are shown.
        boolean alreadyShown = false;
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(chargeInfoFragment)) {
            alreadyShown = true;
        }
        chargeInfoFragment = new FaciliesChargeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("charge_info", chargeInfo);
        chargeInfoFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, chargeInfoFragment);
        action.commitAllowingStateLoss();
        if (!alreadyShown) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_charge_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_charge_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectChargeSiteMarker(marker, chargeInfo);
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
    }

    private void hideChargeInfoFragment() {
        if (chargeInfoFragment == null || !getSupportFragmentManager().getFragments().contains(chargeInfoFragment)) {
            return;
        }
        slideOutFragment(bottomViewContain, chargeInfoFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(chargeInfoFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });

        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    private void showPartInfoFragment(Marker marker, PartSite partInfo) {
        if (ActivityUtils.isFinished(this)) {
            return;
        }
        DataAndMarkerManager.getInstance().clearSelectedMarker();
        // Same flow as the charge panel, for a part site.
        boolean alreadyShown = false;
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments()
                .contains(partInfoFragment)) {
            alreadyShown = true;
        }
        partInfoFragment = new FaciliesPartInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("part_info", partInfo);
        partInfoFragment.setArguments(bundle);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.replace(R.id.rl_content_view, partInfoFragment);
        action.commitAllowingStateLoss();
        if (!alreadyShown) {
            animateViewTranslation(bottomViewContain, R.layout.fragment_part_info_layout);
        } else {
            bounceView(bottomViewContain, R.layout.fragment_part_info_layout);
        }
        animateBottomImage(false);
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset);
        DataAndMarkerManager.getInstance().selectPartSiteMarker(marker, partInfo);
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
    }

    private void hidePartInfoFragment() {
        if (partInfoFragment == null || !getSupportFragmentManager().getFragments().contains(partInfoFragment)) {
            return;
        }
        // Same slide-out and removal as the other panels.
        slideOutFragment(bottomViewContain, partInfoFragment, new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FragmentTransaction action = getSupportFragmentManager().beginTransaction();
                action.remove(partInfoFragment);
                action.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                resetViewTranslation(bottomViewContain);
                animateBottomImage(true);
            }
        });
        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    private boolean dismissTopFragment() {
        // Closes one panel in priority order: car control unless in use, booked order unless
        // booked or started, station under the same condition, then charge and part. It returns
        // true whenever one of these matched, even if a running slide kept it open, and onKeyDown
        // then consumes the back key.
        boolean shouldInterruptBack = true;
        DataAndMarkerManager.getInstance().hideInfoWindow();
        if ((carControlFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(carControlFragment) && !OrderManager.getInstance().isUsing())) {
            hideCarControlFragment();
            resetBottomMargins();
        } else if (bookedOrderFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(bookedOrderFragment) && !OrderManager.getInstance().isOrderBooked()
                && (!OrderManager.getInstance().hasOrder() || !OrderManager.getInstance().isOrderStarted())) {
            if (!isAnimating) {
                hideCarBookedOrderFragment();
                resetBottomMargins();
            }
        } else if (carStationFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(carStationFragment) && !OrderManager.getInstance().isOrderBooked()
                && (!OrderManager.getInstance().hasOrder() || !OrderManager.getInstance().isOrderStarted())) {
            if (!isAnimating) {
                hideCarStationFragment();
                resetBottomMargins();
            }
        } else if (chargeInfoFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(chargeInfoFragment)) {
            if (!isAnimating) {
                hideChargeInfoFragment();
                resetBottomMargins();
            }
        } else if (partInfoFragment != null && getSupportFragmentManager().getFragments() != null && getSupportFragmentManager()
                .getFragments().contains(partInfoFragment)) {
            if (!isAnimating) {
                hidePartInfoFragment();
                resetBottomMargins();
            }
        } else {
            shouldInterruptBack = false;
        }
        return shouldInterruptBack;
    }

    private void applySiteViewBottomMargin() {
        ViewGroup.MarginLayoutParams leftLayoutParams, rightLayoutParams, centerLayoutParams;
        // Both icon columns get the site-view bottom offset. centerLayoutParams is not used.
        int offset = (int) getResources().getDimension(R.dimen.main_site_view_icon_bottom_offset);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        centerLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    private void resetBottomMargins() {
        MarginLayoutParams leftLayoutParams, rightLayoutParams;
        // Both icon columns go back to the reset offset.
        int offset = (int) getResources().getDimension(R.dimen.main_page_icon_reset_bottom_offset);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    private void animateViewTranslation(View view, int containViewHeightId) {
        // Starts the container offset by the layout's height minus the reset offset and slides it
        // to 0 over 400 ms. For example, a 600 px layout with a 40 px offset starts 560 px down.
        float height = ViewMeasureUtils.getLayoutHeight(this, containViewHeightId);
        float startValue = height - getResources()
                .getDimensionPixelOffset(R.dimen.main_page_icon_reset_bottom_offset);

        PropertyValuesHolder pvhTranslateY;
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", startValue, 0);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateY).setDuration
                (400).start();
    }

    private void bounceView(View view, int layoutId) {
        PropertyValuesHolder pvhTranslateY;
        // Nudges the view 10 px down and back twice over 300 ms. layoutId is not used.
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 10, 0, 10, 0);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateY).setDuration
                (300).start();
    }

    private void slideOutFragment(View view, Fragment fragment, final SimpleAnimatorListener listener) {
        // Slides the view down by the fragment view's height over 300 ms. isAnimating is true from
        // start to end, and the caller's listener runs after the flag clears.
        float startValue = 0f;
        float height = ScreenUtils.getViewHeight(this, fragment.getView());
        float endValue = startValue + height;

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", startValue, endValue);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder).setDuration(300);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                isAnimating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }
            }
        });
        animator.start();
    }

    private void resetViewTranslation(View v) {
        float startValue = 0f;
        float endValue = 0f;

        PropertyValuesHolder pvhTranslateY;
        pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", startValue, endValue);
        // A zero-length animator to 0 puts the container back after a slide-out.
        ObjectAnimator.ofPropertyValuesHolder(v, pvhTranslateY).setDuration
                (0).start();
    }

    private void setBottomMargin(int bottomOffsetId) {
        MarginLayoutParams leftLayoutParams, rightLayoutParams, centerLayoutParams;
        // Applies the dimension's offset to both icon columns.
        int offset = (int) getResources().getDimension(bottomOffsetId);
        leftLayoutParams = (MarginLayoutParams) bottomLeftLayout.getLayoutParams();
        rightLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        centerLayoutParams = (MarginLayoutParams) bottomRightLayout.getLayoutParams();
        leftLayoutParams.bottomMargin = offset;
        rightLayoutParams.bottomMargin = offset;
        bottomLeftLayout.setLayoutParams(leftLayoutParams);
        bottomRightLayout.setLayoutParams(rightLayoutParams);
    }

    private void watchOrderDistance(final Order order) {
        // The booked-order bookkeeping in onOrderBooked runs first, and any earlier distance
        // listener is removed. For example, a car 1500 m away gets a listener that removes itself
        // once within 1000 m. At 800 m none is added.
        int distance = DistanceUtils.distanceFromCurrent(
                new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())));
        onOrderBooked(order);
        LocationAndMapManager.getInstance().removeLocationChangeListener(locationChangeListener);
        if (distance > 1000) {
            locationChangeListener = new LocationAndMapManager.LocationChangeListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    int distance = DistanceUtils.distanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                            new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude())));
                    if (distance <= 1000) {
                        LocationAndMapManager.getInstance().removeLocationChangeListener(this);
                    }
                }
            };
            LocationAndMapManager.getInstance().addLocationChangeListener(locationChangeListener);
        }
        DataAndMarkerManager.getInstance().setShowAllMarkers(true);
    }

    // 计时器
    private CountDownTask countDownTask;

    /**
     * Adds 1000 ms to the order's used time each second and reports it in seconds. For example
     * "61000" becomes "62000" and is reported as 62 s. It stops when the order is not started,
     * auto-charging is off, or the time is empty.
     */
    private class UsedTimeTicker implements Runnable {

        @Override
        public void run() {
            if (OrderManager.getInstance().isOrderStarted()
                    && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                String timeStr = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                if (!StringUtils.isEmpty(timeStr)) {
                    long time = Long.valueOf(timeStr);
                    time = time + 1000l;
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(time));
                    if (AppDataManager.getInstance().getCountUpTimeListener() != null) {
                        AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtils.formatCountUpTime(
                                Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
                    }
                    handler.postDelayed(chargingTimeTask, 1000l);
                }
            }
        }
    }

    private void onOrderBooked(Order order) {
        // The countdown restarts only for a non-empty countTime on an order that is not reserved.
        if (OrderManager.getInstance().getCurrentOrder() != null
                && !TextUtils.isEmpty(OrderManager.getInstance().getCurrentOrder().getCountTime())
                && !OrderManager.getInstance().isOrderReserved()) {
            startCountDown();
        }
        setBottomMargin(R.dimen.main_site_view_icon_bottom_offset_on_car_booked);
        // The booked listener receives the order after the margin change.
        if (AppDataManager.getInstance().getCarBookedListener() != null) {
            AppDataManager.getInstance().getCarBookedListener().onCarBookedSucess(order);
        }
    }

    public void showOrderDialog(Order order) {
        // The first call always shows a dialog.
        if (orderInfoDialog == null) {
            orderInfoDialog = new OrderInfoDialog(this, order);
            orderInfoDialog.show();
        } else {
            // A dialog the user has cancelled is not shown again for later orders. Otherwise it is
            // built again with the order passed in.
            if (!orderInfoDialog.isShowing() && !orderInfoDialog.isCanceledByUser()) {
                orderInfoDialog = new OrderInfoDialog(this, order);
                orderInfoDialog.show();
            }
        }
    }

    private void startCountDown() {
        // countTime must parse as a number above 0. Any pending tick is cancelled and a fresh task
        // starts after 1000 ms.
        if (OrderManager.getInstance().getCurrentOrder() != null
                && Long.parseLong(OrderManager.getInstance().getCurrentOrder().getCountTime()) > 0) {
            handler.removeCallbacks(countDownTask);
            countDownTask = new CountDownTask();
            handler.postDelayed(countDownTask, 1000);
        }
    }

    private void startChargingTimer() {
        // Only a started order with auto-charging gets the ticker. Any previous tick is cancelled
        // first.
        if (OrderManager.getInstance().isOrderStarted()
                && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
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
        // An empty order id does nothing. Finishing without info refreshes order status 5000 ms
        // later, and returned info shows in a cancel dialog.
        String carId = OrderManager.getInstance().getCurrentOrder() == null ? ""
                : OrderManager.getInstance().getCurrentOrder().getCarID();
        if (!StringUtils.isEmpty(orderId)) {
            OrderManager.getInstance().requestCancelInfo(orderId, carId,
                    new OrderManager.OnOrderCancleInfoGettedListener() {
                @Override
                public void onStartRequest() {
                    showLoadingDialog("");
                }

                @Override
                public void onRequestFinished() {
                    dismissLoadingDialog();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.getInstance().refreshOrderStatus();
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
        // Empty info shows nothing; the acknowledge button only closes the dialog.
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
        // Needs a logged-in user. Success stops the ticker, resets the order, shows the
        // cancel-reason dialog or the server message, and tells the update listener. A null
        // response just closes the loading dialog.
        OrderCancleRequest request = new OrderCancleRequest();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        request.setVerifyTokenUrl(ApiConstants.CANCEL_ORDER_TOKEN_URL);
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
                if (NetworkManager.getInstance().isSuccess(data)) {
                    String orderId = order.getOrderID();
                    stopChargingTimer();
                    resetOrderState(false);
                    if (data.getData() != null && data.getData().isOpenOrderCancleReason()) {
                        CancleOrderInfoDialog dialog = new CancleOrderInfoDialog(MainActivity.this, data, orderId, null);
                        dialog.show();
                    } else {
                        showCancelInfoDialog(data.getMessage());
                    }
                    if (OrderManager.getInstance().getOrderUpdateListener() != null) {
                        OrderManager.getInstance().getOrderUpdateListener().onOrderUpdate();
                    }
                } else if (data != null) {
                    // A refused cancel keeps the order as it was and shows the server's message.
                    ToastUtils.showToast(getApplicationContext(), data.getMessage());
                }
            }
        });
    }

    private void resetOrderState(boolean needCommand) {
        // A company order that is booked, in use or returning is cleared and the page reset
        // through the main-page listener, but only when one is registered, otherwise it stays. Any
        // other order is cleared and the tabs are rebuilt.
        DataAndMarkerManager.getInstance().setOrderMode(false);
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && order.isCompanyOrder() && (OrderManager.getInstance().isOrderBooked(order)
                || OrderManager.getInstance().isOrderInUse(order) || OrderManager.getInstance().isReturningStatus(order))) {
            if (AppDataManager.getInstance().getMainPageListener() != null) {
                OrderManager.getInstance().clearCurrentOrder();
                AppDataManager.getInstance().getMainPageListener().resetMainPageStatus(1);
            }
        } else {
            OrderManager.getInstance().clearCurrentOrder();
            updateAllTabs();
        }

        // Until the photo guide is marked done, the take-photo listener is told the order ended.
        if (!PreferencesUtils.getBoolean(this, "main_activity_take_photo_use_car")) {
            if (AppDataManager.getInstance().getTakePhotoListener() != null) {
                AppDataManager.getInstance().getTakePhotoListener().onFinsh();
            }
        }
        showMarkersByUserType();
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        LocationAndMapManager.getInstance().removeLocationChangeListener(locationChangeListener);
        stopCountDown();
        dismissTopFragment();

        if (AppDataManager.getInstance().getOrderCancleFinishListeners() != null) {
            // For example, with three listeners where the first removes itself, len becomes 2 and
            // i steps back to 0, so the former second listener, now at index 0, runs next.
            for (int i = 0, len = AppDataManager.getInstance().getOrderCancleFinishListeners().size(); i < len; i++) {
                AppDataManager.getInstance().getOrderCancleFinishListeners().get(i)
                        .onOrderCancleFinished();
                // a listener may unregister itself while being notified
                if (AppDataManager.getInstance().getOrderCancleFinishListeners().size() < len) {
                    len = AppDataManager.getInstance().getOrderCancleFinishListeners().size();
                    i--;
                }
            }
        }

        // needCommand also closes the start progress dialog and refreshes markers 8000 ms later.
        if (needCommand) {
            dismissStartDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMarkersByUserType();
                    handler.removeCallbacks(this);
                }
            }, 8000l);
        }
        backToInitStatusLayout.setVisibility(View.GONE);
        BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
    }

    private void resetMainPage(int orderType) {
        // Order refresh is disabled and stays off until finishOrderUse or onLogout enables it
        // again. The tabs are rebuilt with the requested type preselected.
        OrderManager.getInstance().setOrderRefreshEnabled(false);
        setCarUsingState(false);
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
        // Marks the order "13" for the alternate order type, else "5". The tabs, markers, panels
        // and scan button then go back to their idle state.
        if (OrderManager.getInstance().isAlternateOrderType()) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("13");
        } else {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("5");
        }
        DataAndMarkerManager.getInstance().setOrderMode(false);
        updateAllTabs();
        showMarkersByUserType();
        DataAndMarkerManager.getInstance().refreshMarkers(false);
        checkMarkersFlag.setVisibility(View.VISIBLE);
        bottomTipText.setVisibility(View.GONE);
        dismissTopFragment();
        clearPendingOrder(true);
        hideCarUsingNotice();
        // A running charge is forgotten locally; no stop request is sent here.
        if (ChargeManager.getInstance().isCharging()) {
            ChargeManager.getInstance().setCharging(false);
            ChargeManager.getInstance().setChargingInfo(null);
        }
        setFirstPanelVisible(true);
        setSecondPanelVisible(true);
        scanButton.setVisibility(View.GONE);
        backToInitStatusLayout.setVisibility(View.GONE);
        scanButton.setImageResource(R.drawable.home_square_scan_button);
        scanButton.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out));
        OrderManager.getInstance().refreshOrderStatus();
        // The command id is captured now, so the Bluetooth call 5000 ms later uses this order's id
        // even if a new order begins meanwhile.
        final int commandId = OrderManager.getInstance().getCommandId();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothManager.a().c(commandId);
            }
        }, 5000l);

        OrderManager.getInstance().setOrderRefreshEnabled(true);
    }

    private void onOrderCompleted() {
        // After a successful return the order is marked "6", the control panel is closed and order
        // mode is turned on.
        if (OrderManager.getInstance().getCurrentOrder() != null) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        OrderManager.getInstance().markOrderCompleted();
        hideCarControlFragment();
        DataAndMarkerManager.getInstance().setOrderMode(true);
        OrderManager.getInstance().refreshOrderStatus();
    }

    /**
     * The order is paid: it is cleared and the page goes back to choosing a car.
     */
    private void handleOrderPaySuccess() {
        OrderManager.getInstance().setOrderNeedPay(false);
        OrderManager.getInstance().clearCurrentOrder();
        DataAndMarkerManager.getInstance().setOrderMode(false);
        hideInfoPanel();
        updateAllTabs();
        showMarkersByUserType();
    }

    /**
     * 上传APP打开信息
     */
    private void uploadOpenAppInfo(AMapLocation location) {
        // Sent once per config lifetime while logged in. The flag is set before the request, so a
        // failed upload is not retried. lastgps is "lon,lat", for example "116.4,39.9".
        if (!AppConfigManager.getInstance().isOpenAppUploaded() && location != null
                && UserManager.getInstance().isLogin()) {
            AppConfigManager.getInstance().setOpenAppUploaded(true);
            UploadUserOpenAppRequest request = new UploadUserOpenAppRequest();
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
            request.setLastimei(DeviceUtils.getImei());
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
        // Back closes the drawer first. Otherwise it closes a panel and reopens any order panel
        // that still applies. With nothing to close, it uses the same two-press exit as the
        // ExitAppListener.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                result = super.onKeyDown(keyCode, event);
            } else if (dismissTopFragment()) {
                if (!getSupportFragmentManager().getFragments().contains(carControlFragment) && OrderManager
                        .getInstance().isUsing()) {
                    showCarControlFragment();
                }
                if ((OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isOrderReserved())
                        && !getSupportFragmentManager().getFragments().contains(bookedOrderFragment)) {
                    showCarBookedOrderFragment();
                    DataAndMarkerManager.getInstance().showBookedCarMarker();
                    DataAndMarkerManager.getInstance().showBookedCarRoute();
                }
            } else {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000l) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.app_exit_press_again), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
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
        // Looks the drawer up again by id and falls back to the base behaviour when it is closed.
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
        // Only mode 1 results are handled. Walk routes are drawn on the map and forwarded, and
        // drive routes are only forwarded. Bus results are ignored.
        AppDataManager.getInstance().setRouteSearchCallback(new RouteSearchCallback(1) {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code, int mode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code, int mode) {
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
        // Installs the login callback again with needUpdate on each call. A guest is sent to login
        // when force-login is on or checkLogin returns true, and gets false either way.
        boolean result = false;
        registerLoginListener(needUpdate);
        if (!UserManager.getInstance().isLogin()) {
            Intent in = new Intent(this, LoginActivity.class);
            if (AppConfigManager.getInstance().isForceLogin()
                    || UserDataHelper.getInstance(getApplicationContext()).checkLogin(this, false)) {
                startActivity(in);
                overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                if (needInfoTip) {
                    ToastUtils.showToast(this, getString(R.string.you_have_not_login_please_login_str));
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

                refreshNavUserInfo();
                initAfterLogin();

                showMarkersByUserType();
                updateAllTabs();
                if (AppDataManager.getInstance().getActivitysUpdateListener() != null) {
                    AppDataManager.getInstance().getActivitysUpdateListener().updateActivitys();
                }
                //获取个人用户余额
                UserDataHelper.getInstance(MainActivity.this)
                        .requestUserBalance(null);

                OrderManager.getInstance().requestOrderList();
                updateMessageBadges();
                //获取配置文件
                SettingsDataHelp.getInstance().requestSettingsData(
                        new SettingsDataHelp.OnSettingsDataUpdateListener() {
                    @Override
                    public void onSettingsDataUpated(SettingsDatas data) {
                        // The phone button is shown only once settings arrive with a non-empty
                        // service phone.
                        if (!StringUtils.isEmpty(data.severPhone)) {
                            servicePhoneButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                if (AppDataManager.getInstance().getLoginSucessListeners() != null
                        && !AppDataManager.getInstance().getLoginSucessListeners().isEmpty()) {
                    for (OnLoginSucessListener listener : AppDataManager.getInstance().getLoginSucessListeners()) {
                        listener.onLoginSucess();
                    }
                }
            }

            @Override
            public void onLogout() {
                // Logout clears user and config data, drops any active order through the main-page
                // listener, resets the drawer, badges and scan button, rebuilds tabs and
                // re-enables order refresh.
                UserDataHelper.getInstance(MainActivity.this).clearUserData();
                AppConfigManager.getInstance().clear();
                DataAndMarkerManager.getInstance().setOrderMode(false);
                BluetoothManager.a().c(OrderManager.getInstance().getCommandId());
                if (OrderManager.getInstance().isOrderBooked() || OrderManager.getInstance().isOrderReserved()
                        || OrderManager.getInstance().isUsing() || OrderManager.getInstance().hasNoPayOrder()) {
                    AppDataManager.getInstance().getMainPageListener().onCleanCurrentOrder();
                }
                showMarkersByUserType();
                drawerLayout.closeDrawers();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                menuImage.setImageResource(R.drawable.user_default_head_icon);
                bottomBar.setVisibility(View.GONE);
                unreadBadge.setVisibility(View.GONE);
                scanButton.setVisibility(View.GONE);
                scanButton.setImageResource(R.drawable.home_square_scan_button);
                bCustomerLayout.setVisibility(View.GONE);
                infoPanelShown = false;
                updateAllTabs();
                setFirstPanelVisible(true);
                setSecondPanelVisible(true);
                PreferencesUtils.putBoolean(MainActivity.this, "isFirstShowRule", false);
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

    /**
     * Logged-in start-up work that onCreate skips for a guest.
     */
    private void initAfterLogin() {
        // Logged-in start-up work that onCreate skipped for a guest. The violation and certificate
        // checks still wait for the guide flag.
        BluetoothManager.a().g();
        if (PreferencesUtils.getBoolean(this, "main_activity")) {
            checkIllegalRecords();
            checkUserCertificate();
        }
    }

    private void checkLocationServices() {
        // Asks to turn on GPS only when location permission is held and GPS is off.
        if (PermissionHelper.getInstance().hasLocationPermission(this)
                && !CommonUtils.isGpsEnabled(this)) {
            UserDataHelper.getInstance(this).showOpenGpsDialog(this);
        }
    }

    private ImageView iconImage;

    /**
     * 显示设施引导
     */
    private void showFacilitiesGuide() {
        // The filter step comes first, and only when the operator shows charge piles; the list
        // step always follows. Completion of the "main_activity" guide runs the GPS prompt,
        // promotions, the certificate check and the operator preload.
        OperatorInfo info = UserDataHelper.getInstance(this).getOperatorInfo();
        Intent intent = new Intent(MainActivity.this, TeacherHelpActivity.class);
        ArrayList<TeacherResouseInfo> guideInfo = new ArrayList<>();

        TeacherResouseInfo facilitiesListInfo = new TeacherResouseInfo("main_activity", "main_acitvity_title_list_facities_helper");
        facilitiesListInfo.setLayoutAlginInfo(false, true, true, false, false);
        facilitiesListInfo.setLayoutMargeInfo(0, DensityUtils.dip2px(this, 8.0f), DensityUtils.dip2px(this, 10.0f), 0);
        facilitiesListInfo.setPivotXInfo(1, 1f);
        facilitiesListInfo.setPivotYInfo(1, 0f);

        TeacherResouseInfo facilitiesFilterInfo = new TeacherResouseInfo("main_activity", "main_acitvity_facities_filter_helper");
        facilitiesFilterInfo.setLayoutAlginInfo(true, false, false, true, false);
        facilitiesFilterInfo.setLayoutMargeInfo(DensityUtils.dip2px(this, 4.0f), 0, 0, DensityUtils.dip2px(this, 78.0f));
        facilitiesFilterInfo.setPivotXInfo(1, 0f);
        facilitiesFilterInfo.setPivotYInfo(1, 1f);

        if (info != null && info.isShowChargePile()) {
            guideInfo.add(facilitiesFilterInfo);
        }
        guideInfo.add(facilitiesListInfo);

        intent.putExtra("guide_info", guideInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        //所有老师的帮助辅导完成后进行下面操作
        AppDataManager.getInstance().setOnTeacherGuideCompeletedListener(new OnTeacherGuideCompeletedListener() {
            @Override
            public void onTeacherGuideCompeleted(String ctrlorID) {
                if (ctrlorID.equals("main_activity")) {
                    checkLocationServices();
                    loadMainActivities();
                    checkUserCertificate();
                    loadOperatorInfoDelayed();
                }
            }
        });
    }

    /**
     * 显示拍照用车引导
     */
    private void showTakePhotoGuide() {
        if (OrderManager.getInstance().getCurrentOrder() == null || OrderManager.getInstance().getCurrentOrder().isOpenTakePhotoUseCar()) {
            if (!"1".equals("1")) {
                TeacherResouseInfo info2 = new TeacherResouseInfo("main_activity_take_photo_use_car", "teacher_take_photo_use_car_layout");
                info2.setLayoutAlginInfo(true, false, false, true, false);
                info2.setLayoutMargeInfo(0, 0, 0, DensityUtils.dip2px(this, 146.0f));
                info2.setPivotXInfo(1, 0f);
                info2.setPivotYInfo(1, 1f);
                Intent intent = new Intent(MainActivity.this, TeacherHelpActivity.class);
                ArrayList<TeacherResouseInfo> guideInfo = new ArrayList<>();
                guideInfo.add(info2);
                intent.putExtra("guide_info", guideInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
    }

    private void requestExpenseTotal(final Car car) {
        // The fee is shown only when the station panel is still attached when the reply arrives.
        ExpenseTotalRequest request = new ExpenseTotalRequest();
        request.setDevNum(car.getDeviceNum());
        NetworkManager.getInstance().sendRequest(request, ApiConstants.EXPENSE_TOTAL, ExpenseTotalResponse.class, new ResultCallBack<ExpenseTotalResponse>() {
            @Override
            public void onDataReturn(ExpenseTotalResponse response) {
                if (NetworkManager.getInstance().isSuccess(response)) {
                    if (response.getData() != null) {
                        if (NetworkManager.getInstance().isSuccess(response) && carStationFragment != null && getSupportFragmentManager().getFragments().contains(carStationFragment)) {
                            showExpenseTotal(response);
                        }
                    }
                }
            }
        });
    }

    /**
     * 展示用车费用信息
     *
     * @param response 接口响应数据
     */
    private void showExpenseTotal(ExpenseTotalResponse response) {
        // isShow "1" updates an existing fee view with a small bounce, or inflates and pushes one
        // in. Any other value hides it.
        if ("1".equals(response.isShow)) {
            if (bookingLayout.getTag(R.id.tv_expense_decription) != null) {
                if (OrderManager.getInstance().isBCustomerMode()) {
                    bCustomerLayout.setVisibility(View.GONE);

                    // In B-customer mode the fee panel takes the place of bCustomerLayout, so the
                    // info panel is marked as not shown while the fee is on screen.
                    infoPanelShown = false;
                }

                ((TextView) ((View) bookingLayout.getTag(R.id.tv_expense_decription))
                        .findViewById(R.id.tv_expense_decription)).setText(response.getData().getMsg());
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", -10, 0f, -10f, 0f);

                ObjectAnimator.ofPropertyValuesHolder(bookingLayout, holder).setDuration(300).start();
            } else {
                final View view = View.inflate(MainActivity.this, R.layout.car_expense_total_layout, null);
                ((TextView) view.findViewById(R.id.tv_expense_decription)).setText(response.getData().getMsg());
                ViewGroup.LayoutParams params = bookingLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bookingLayout.setLayoutParams(params);
                bookingLayout.setTag(R.id.tv_expense_decription, view);
                Animation pushInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_in3);
                pushInAnim.setDuration(300);
                bookingLayout.addView(view);
                view.startAnimation(pushInAnim);
            }
        } else {
            hideExpenseTotal();
        }
    }

    /**
     * 隐藏用车费用信息
     */
    private void hideExpenseTotal() {
        // The tag is cleared at once, so a second call does nothing. The view is removed after the
        // 300 ms fade, and B-customer mode then brings the strip back.
        final Animation pushOutAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_out3);
        pushOutAnim.setDuration(300);
        if (bookingLayout.getTag(R.id.tv_expense_decription) != null) {
            final View tagView = (View) bookingLayout.getTag(R.id.tv_expense_decription);
            tagView.startAnimation(pushOutAnim);
            bookingLayout.setTag(R.id.tv_expense_decription, null);

            pushOutAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bookingLayout.removeView(tagView);
                    if (OrderManager.getInstance().isBCustomerMode()) {
                        bCustomerLayout.setVisibility(View.VISIBLE);
                        infoPanelShown = true;
                        OrderManager.getInstance().notifyOrderChanged();
                    }
                }
            });
        }
    }

    /**
     * 展示用车说明
     */
    private void showCarUsingNotice() {
        final View view = View.inflate(MainActivity.this, R.layout.car_using_notice_layout, null);
        // Added once; the tag marks it as present. The text gets a SpanStyle(16, 32, colour) span
        // and a close button that removes it.
        if (bookingLayout == null || bookingLayout.getTag(R.layout.car_using_notice_layout) == null) {
            ViewGroup.LayoutParams params = bookingLayout.getLayoutParams();
            TextView contentTxt = (TextView) view.findViewById(R.id.tv_car_using_notice);
            ImageView closeImg = (ImageView) view.findViewById(R.id.iv_close_use_car_notice);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCarUsingNotice();
                }
            });
            SpanStyle sizeSpan = new SpanStyle(16, 32, Color.parseColor("#E0B368"));
            contentTxt.setText(StringUtils.buildSpannable(getResources().getString(R.string.car_using_notice_str), new SpanStyle[]{sizeSpan}));
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bookingLayout.setLayoutParams(params);
            bookingLayout.setTag(R.layout.car_using_notice_layout, view);
            Animation pushInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_top_in3);
            pushInAnim.setDuration(300);
            bookingLayout.addView(view);
            view.startAnimation(pushInAnim);
        }
    }

    private void hideCarUsingNotice() {
        // Removes the notice at once, without animation.
        if (bookingLayout.getTag(R.layout.car_using_notice_layout) != null) {
            View tagView = (View) bookingLayout.getTag(R.layout.car_using_notice_layout);
            bookingLayout.setTag(R.layout.car_using_notice_layout, null);
            bookingLayout.removeView(tagView);
        }
    }

    /**
     * @param activity 活动信息
     */
    @Subscribe
    public void activityUrl(final MainActivitysBean activity) {
        // A detailPage other than "1" opens the link in WebActivity with the title, or a default,
        // plus the share flag and id. With exactly one promotion, the notice dialog is closed.
        String link = activity.getLink();
        final String detailPage = activity.getDetailPage();
        final Uri uri = Uri.parse(link);
        if (!"1".equals(detailPage)) {
            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
            intent.putExtra("TITLE", StringUtils.isEmpty(activity.getTitle()) ? getResources().getString(R.string.activity_detail_title) : activity.getTitle());
            intent.putExtra("WEB_TYPE", 1);
            intent.putExtra("WEB_FLAG", activity.canShare());
            intent.putExtra("WEB_PARAMS", activity.getId());
            intent.setData(uri);
            startActivity(intent);
        }
        if (activityList != null && 1 == activityList.size()) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, calls f() on the Bluetooth manager, then ends the whole
        // process after finish.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BluetoothManager.a().f();
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
        super.onDestroy();
    }

    /**
     * Does not call super, so the fragment manager's state is not written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    private class CountDownTask implements Runnable {
        private Order currentOrder;

        @Override
        public void run() {
            // Each tick reads the current order again. A null order stops the countdown.
            currentOrder = OrderManager.getInstance().getCurrentOrder();
            if (currentOrder == null) {
                stopCountDown();
            } else {
                long countTime = Long.parseLong(currentOrder.getCountTime());
                // At zero, a started time-share order notifies the finished listener and refetches
                // the order, restarting the used-time ticker if auto-charging is on. Any other
                // order is cancelled and reset, with a change notice 3000 ms later.
                if (countTime <= 0) {
                    if (OrderManager.getInstance().hasOrder() && OrderManager.getInstance().isTimeSharingOrder() && OrderManager.getInstance().isOrderStarted()) {
                        if (AppDataManager.getInstance().getOrderCountDownFinishedListener() != null) {
                            AppDataManager.getInstance().getOrderCountDownFinishedListener().onOrderCountDownFinished(currentOrder);
                            showLoadingDialog("");
                            OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
                                @Override
                                public void onGetOrderSucess(Order order) {
                                    dismissLoadingDialog();
                                    OrderManager.getInstance().getCurrentOrder().setAOrderAutoStartCharging(order.getAOrderAutoStartCharging());
                                    OrderManager.getInstance().getCurrentOrder().setUsedTime(order.getUsedTime());
                                    if (OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                                        startChargingTimer();
                                    }
                                }

                                @Override
                                public void onGetOrderFaild() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    } else {
                        StatisticsManager.getInstance().onEvent("0000701");
                        String orderID;
                        if (currentOrder == null) {
                            orderID = "";
                        } else {
                            orderID = currentOrder.getOrderID() == null ? "" : currentOrder.getOrderID();
                        }
                        cancelOrder(orderID);
                        resetOrderState(true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OrderManager.getInstance().notifyOrderChanged();
                            }
                        }, 3000);
                    }
                    if (AppDataManager.getInstance().getCountDownListener() != null) {
                        AppDataManager.getInstance().getCountDownListener().onCountDownTimeFinsh();
                    }
                    if (AppDataManager.getInstance().getExtraCountDownListener() != null) {
                        AppDataManager.getInstance().getExtraCountDownListener().onCountDownTimeFinsh();
                    }
                } else {
                    // For example, "3" ticks to "2", "1" and "0", reporting each; the next run
                    // handles zero. The repost happens before listeners are told.
                    countTime--;
                    OrderManager.getInstance().getCurrentOrder().setCountTime(String.valueOf(countTime));
                    handler.postDelayed(countDownTask, 1000);
                    if (OrderManager.getInstance().getCurrentOrder() != null) {
                        if (AppDataManager.getInstance().getCountDownListener() != null) {
                            AppDataManager.getInstance().getCountDownListener().onCountDownTimeUpdate(TimeUtils.formatCountDownTime(countTime));
                        }
                        if (AppDataManager.getInstance().getExtraCountDownListener() != null) {
                            AppDataManager.getInstance().getExtraCountDownListener().onCountDownTimeUpdate(TimeUtils.formatCountDownTime(countTime));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void checkUserCertificate() {
        // Only with certificate checks enabled and a logged-in user: user data is refreshed, and a
        // prompt appears if no certificate was uploaded.
        if (com.android.applibrary.base.AppConfig.isCertCheckEnabled()) {
            if (UserManager.getInstance().isLogin()) {
                UserDataHelper.getInstance(MainActivity.this).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
                    @Override
                    public void onDataUpdateFinished() {
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            if (userInfo.isCertNotUpload()) {
                                showCertNotUploadDialog();
                            }
                        }
                    }
                }, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 notifies ActivityResultManager. Request 111 passes OK or cancel to the j()
        // listener, and OK also calls a(true).
        if (1001 == requestCode) {
            ActivityResultManager.getInstance().onResultReturned();
        }
        if (requestCode == 111) {
            switch (resultCode) {
                case RESULT_OK:
                    if (BluetoothManager.a().j() != null) {
                        BluetoothManager.a().j().onAlowedOpen();
                        BluetoothManager.a().a(true);
                    }
                    break;
                case RESULT_CANCELED:
                    if (BluetoothManager.a().j() != null) {
                        BluetoothManager.a().j().onRefuseOpen();
                    }
                    break;
            }
        }
    }

    public void showCertNotUploadDialog() {
        IosAlertDialog dialog = new IosAlertDialog(this).builder();
        dialog.setTitle(getString(R.string.notify_title_str));
        dialog.setMessage(getString(R.string.please_auth_cert_in_persion_center));
        // The acknowledge button closes the loading dialog, and the other button opens the
        // user-info screen.
        dialog.setNegativeButton(getString(R.string.yes_i_know_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadingDialog();
            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.go_to_cert_auth_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent authIntent = new Intent(MainActivity.this, UserInfoActivity.class);
                startActivity(authIntent);
            }
        }).show();
    }
}
