package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.AppSettings;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.permission.core.PermissionHelper;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.MapUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;

public class MainActivity extends BaseMapActivity {
	private static final String timeSharingTitle = "分时用车";

	private long lastBackPressTime = 0;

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

	private ImageView menuImage;
	private TextView titleText;
	private TextView subtitleText;

	private LinearLayout bottomBar;
	private TextView messageOverMoreText;
	private ImageView auditRedDot;

	private ImageView arrowImage;
	private ImageView illegalMarkerIcon;
	private ImageView bannerImageView;
	private ImageView activityMarkerIcon;

	private ImageView carPreviewView;

	private TextView locationText;
	private RelativeLayout searchAddressLayout;
	private ImageButton leftButton;
	private ImageButton scanButton;
	private ImageButton backButton;
	private ImageButton checkMarkersFlag;
	private ImageButton menuButton;
	private ImageButton locationButton;
	private ImageView orderStatusIcon;
	private TextView orderStatusText;
	private TextView bottomTipText;

	private LinearLayout bottomBarLayout, bookingLayout, chargingLayout, chargePanelLayout;

	private LinearLayout bCustomerLayout;
	private LinearLayout backToInitStatusLayout;
	/** 底部布局容器 */
	private RelativeLayout bottomViewContain;
	/** 底部功能布局左边布局容器 */
	private LinearLayout bottomLeftLayout;
	/** 底部功能布局右边布局容器 */
	private LinearLayout bottomRightLayout;
	private LinearLayout menuContainer;

	private ImageView locationBadgeView;

	/** 首页标题栏 */
	private View contentView2;

	private TabLayout tabLayout;
	private View activityBanner;
	private ImageView bottomImage;
	private ImageView headerBackground;
	private RelativeLayout carInfoLayout;

	private Handler handler = new Handler();

	private Interpolator interpolator = null;

	private int currentTabType;
	private boolean bottomPanelHidden = false;

	private LeftStatus leftStatus;

	private AMapLocation currentLocation;

	/**
	 * Once-per-second ticker for an order in use that auto-starts charging: adds 1000 ms to the
	 * order's used time and pushes the formatted value (in seconds) to the count-up listener. It
	 * reposts chargingTimeTask, not itself, so the loop continues only while that field refers to
	 * a ticker.
	 */
	private class UsedTimeTicker implements Runnable {
		@Override
		public void run() {
			// The chain stops for good as soon as the car is no longer in use or the order does
			// not auto-start charging, because nothing is reposted on this path.
			if(OrderManager.getInstance().isCarInUse() && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
				String usedTimeString = OrderManager.getInstance().getCurrentOrder().getUsedTime();
				// An empty used time also ends the loop; Long.valueOf would throw on it.
				if(!StringUtils.isEmpty(usedTimeString)) {
					long usedTime = Long.valueOf(usedTimeString);
					// Used time is kept in milliseconds as a string. For example, "61000" becomes
					// "62000", and the listener receives formatSeconds(62).
					usedTime += 1000;
					OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(usedTime));
					if(AppDataManager.getInstance().getCountUpTimeListener() != null) {
						AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtils.formatSeconds(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
					}
					handler.postDelayed(chargingTimeTask, 1000);
				}
			}
		}
	}

	/**
	 * Registers the location listener and schedules the delayed operator load only once per run.
	 * The isLocationStarted flag blocks a second registration when the activity is set up again.
	 */
	private void startLocationUpdates() {
		if(!AppConfigManager.getInstance().isLocationStarted()) {
			LocationAndMapManager.getInstance().setOnLocationAndAddressUpdatedListener(
					new LocationAndMapManager.OnLocationAndAddressUpdatedListener() {
						@Override
						public void onLocationUpdated(AMapLocation aMapLocation) {
							// The first fix becomes the reference point for the 4000 m reload
							// check. After that it is replaced only when the user has moved far
							// enough.
							if(currentLocation == null) {
								currentLocation = aMapLocation;
							}
							// With "use last location" on, the incoming fix is overwritten with
							// the stored coordinates before any distance, upload or marker logic
							// uses it. Every later step therefore sees the stored position.
							if(AppSettings.isUseLastLocation() && LocationAndMapManager.getInstance().getLastLocation() != null) {
								aMapLocation.setLatitude(LocationAndMapManager.getInstance().getLastLocation().getLastLat());
								aMapLocation.setLongitude(LocationAndMapManager.getInstance().getLastLocation().getLastLon());
							}
							// Moving 4000 m or more from the reference point flags the operator
							// for reload and resets the reference, so the next trigger needs
							// another 4000 m from here.
							if (AppConfigManager.getInstance().isOperatorInited() && currentLocation != null) {
								double dis = MapUtils.getDistance(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
								// 移动4000米以上时需要重新获取运营商信息
								if (dis >= 4000) {
									AppConfigManager.getInstance().setNeedReloadOperator(true);
									currentLocation = aMapLocation;
								}
							}
							DataAndMarkerManager.getInstance().updateLocation(aMapLocation);
							uploadOpenAppInfo(aMapLocation);
							// The operator is fetched by location when it was never set or is
							// flagged for reload. A fix with a zero latitude or longitude is
							// skipped, so such a fix never triggers the fetch.
							if ((!AppConfigManager.getInstance().isOperatorInited() || (AppConfigManager.getInstance().isNeedReloadOperator())) && (null != aMapLocation && (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0))) {
								UserDataHelper.getInstance(getApplicationContext())
										.initOperatorByLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), new UserDataHelper.OnInitOperatorCompletedListener() {
											@Override
											public void initOperatorCompleted(OperatorInfo operatorInfo) {
												applyOperatorInfo(operatorInfo);
											}
										});
								// 获取芝麻信用提示文字
								UserDataHelper.getInstance(getApplicationContext()).loadZmxyWarnDes((UserDataHelper.OnZmxyWarnDesListener) null);
							}
							// The map is centred once, on the first fix with non-zero coordinates.
							// The camera moves only when there is no booked, unpaid or in-progress
							// order, but the centred flag is set in either case so later fixes
							// never recentre.
							if(!AppConfigManager.getInstance().isMapCentered() && (null != aMapLocation && (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0))) {
								if(!OrderManager.getInstance().hasBookedOrder() && !OrderManager.getInstance().hasUnpaidOrder() && !OrderManager.getInstance().hasOrderInProgress()) {
									LocationAndMapManager.getInstance().moveToLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16f, null);
								}
								AppConfigManager.getInstance().setMapCentered(true);
							}
						}

						@Override
						public void onAddressUpdated(String address) {
							setStatusText(address);
						}
					});
			loadOperatorInfoDelayed();
			AppConfigManager.getInstance().setLocationStarted(true);
		}
	}

	/**
	 * Applies a loaded operator to the screen. A non-empty operator id marks the operator as
	 * initialised and clears the reload flag. An empty id keeps the reload flag set, so the next
	 * location update tries again.
	 */
	private void applyOperatorInfo(OperatorInfo operatorInfo) {
		String operatorId = operatorInfo.getOperatorId();
		// operatorInfo is dereferenced here before the null test on the next check.
		if(!StringUtils.isEmpty(operatorInfo.severPhone)) {
			backButton.setVisibility(View.VISIBLE);
		}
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
			showMarkersForUser();
            DataAndMarkerManager.getInstance().refreshData();
			animateBottomImage(true);
			// Runs only after a successful operator load, so the guide check reads the operator
			// just stored.
			checkTimeOpenState();
		} else {
			AppConfigManager.getInstance().setNeedReloadOperator(true);
			ToastUtils.showToast(getApplicationContext(), getString(R.string.opertator_get_faild_str));
		}
	}

	/**
	 * Preloads the operator 3 s after start, without waiting for a location fix. This happens only
	 * when the "main_activity" preference is set, permissions are granted, location services are
	 * on, and the operator is neither initialised nor already preloaded.
	 */
	private void loadOperatorInfoDelayed() {
		if(PreferencesUtils.getBoolean(this, "main_activity")
				&& PermissionHelper.getInstance().hasPermission(MainActivity.this) && !AppConfigManager.getInstance().isOperatorInited()
				&& !AppConfigManager.getInstance().isOperatorPreloaded()
				&& LocationAndMapManager.getInstance().isLocationServiceEnabled(this)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserDataHelper.getInstance(MainActivity.this)
							.initOperator(new UserDataHelper.OnInitOperatorCompletedListener() {
								@Override
								public void initOperatorCompleted(OperatorInfo operatorInfo) {
									// The location-based load may finish first. In that case this
									// result is ignored so it cannot overwrite the initialised
									// operator.
									if(!AppConfigManager.getInstance().isOperatorInited()) {
										String operatorId = operatorInfo.getOperatorId();
										if(!StringUtils.isEmpty(operatorInfo.severPhone)) {
											backButton.setVisibility(View.VISIBLE);
										}
										if(operatorInfo != null && operatorInfo.isShowChargePile()) {
											leftButton.setVisibility(View.VISIBLE);
										} else {
											leftButton.setVisibility(View.GONE);
										}
										if (!StringUtils.isEmpty(operatorId)) {
											// Success here sets only the preloaded flag, not the
											// initialised flag. The location-based load still runs
											// on the next fix and becomes the authoritative one.
											AppConfigManager.getInstance().setOperatorPreloaded(true);
											updateShortRentTab();
											updateAllTabs();
											showMarkersForUser();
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
	 * When the operator has timed use switched off, the "main_activity" preference is set to true.
	 * Otherwise, while that preference is still unset, the facilities guide is shown, but only if
	 * this activity is on top.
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
		searchAddressLayout.setVisibility(View.GONE);
		menuButton = (ImageButton) findViewById(R.id.ib_title_left);
		checkMarkersFlag = (ImageButton) findViewById(R.id.ib_title_right);
		// 我的位置按钮
		locationButton = (ImageButton) findViewById(R.id.ib_location);
		// 扫一扫按钮
		scanButton = (ImageButton) findViewById(R.id.ib_qr_can_button);
		// 呼叫客服按钮
		backButton = (ImageButton) findViewById(R.id.ib_dail_server_phone);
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
		locationBadgeView = (ImageView) findViewById(R.id.iv_un_read_all_marker);
		// 99 is the starting tab type before any tab has been chosen.
		currentTabType = 99;

		// 初始化首页标题
		contentView2 = View.inflate(MainActivity.this,R.layout.main_title, null);
		tabLayout = (TabLayout) contentView2.findViewById(R.id.tab_layout);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.jdpaysdk.author.R.color.transparent));
		activityBanner = contentView2.findViewById(R.id.vw_line);
		bottomBarLayout = (LinearLayout) contentView2.findViewById(R.id.ll_activity);
		headerBackground = (ImageView) contentView2.findViewById(R.id.iv_activity);

		carInfoLayout = (RelativeLayout) contentView2.findViewById(R.id.rl_main_bc_title);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.nav_view);
		ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
		// The drawer is three quarters of the screen width. For example, a 1080 px screen gives
		// (1080 / 4) * 3 = 810 px.
		layoutParams.width = (int) ((ScreenUtils.getScreenWidth(this) / 4f) * 3f);
		drawerContent.setLayoutParams(layoutParams);
		drawerContent.setVerticalFadingEdgeEnabled(false);
		drawerLayout.setVerticalScrollBarEnabled(false);
		// Guests cannot swipe the drawer open; it stays locked closed while logged out.
		if(!UserManager.getInstance().isLogin()) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		initNavigationMenu();
		if(UserManager.getInstance().isLogin()) {
			updateMessageBadges();
		}
		// Shows the charge-pile button from the cached operator. Later operator loads update it
		// again.
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		if(operatorInfo != null && operatorInfo.isShowChargePile()) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Refuses every capture, so views using this callback cannot be dragged.
	 */
	private class BlockingTouchListener extends DragHelper.Callback {
		@Override
		public boolean canCaptureView(View view, int id) {
            return false;
		}
	}

	private void initNavigationMenu() {
		View drawerHeader = this.drawerContent;
		// Clears any click listener on the drawer root itself; each child row gets its own
		// listener below.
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
		arrowImage = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_wallet);
		illegalMarkerIcon = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_illege);
		bannerImageView = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_message);
		activityMarkerIcon = (ImageView) drawerHeader.findViewById(R.id.iv_type_marker_activity);
		carPreviewView = (ImageView) drawerHeader.findViewById(R.id.iv_main_help_back);
		OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
		// The redeem row follows the cached operator at build time only; nothing here updates it
		// when a new operator loads.
		if(operatorInfo != null && operatorInfo.isShowRedeem()) {
			redeemLayout.setVisibility(View.VISIBLE);
		} else {
			redeemLayout.setVisibility(View.GONE);
		}
		if(UserManager.getInstance().isLogin()) {
			refreshNavUserInfo();
		}
		walletLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, WalletActivity.class);
				// leftStatus may not have loaded yet. In that case the wallet and help screens
				// open without the status extras.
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
				// Opening messages, activities or violations hides that row's marker right away,
				// before the target screen opens.
				bannerImageView.setVisibility(View.GONE);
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
	 * Fills the drawer header for a logged-in user. It expects getUserInfo() to be non-null, which
	 * is why the callers check login first.
	 */
	private void refreshNavUserInfo() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		NetworkManager.getInstance().loadImage(userInfo.getHeadImg(), R.drawable.user_default_head_icon, R.drawable.user_default_head_icon, menuImage, com.android.volley.toolbox.j.ROUND);
		// Shows the real name first, then the nickname, and otherwise clears the text so a
		// previous user's name is not left on screen.
		if (!StringUtils.isEmpty(userInfo.getRealName())) {
			titleText.setText(userInfo.getRealName());
		} else if (!StringUtils.isEmpty(userInfo.getNickName())) {
			titleText.setText(userInfo.getNickName());
		} else {
			titleText.setText("");
		}
		updateCertStatus(userInfo);
	}
}
