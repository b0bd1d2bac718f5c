package com.valvavo.ucarselfdrive.actitvity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.android.applibrary.ui.view.drag.DragCallback;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.config.AppConfig;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveRequest;
import com.valvavo.ucarselfdrive.bean.response.IllegalAndAccidentResponse;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.fragment.TimeFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMapActivity {

	private static final String RENT_TYPE_LABEL_2 = "长租";

	private boolean bottomPanelHidden = false;
	private View contentView2;
	private TimeFragment timeFragment;
	private SepcialOfficeFragment specialOfficeFragment;
	private LongRentFragment longRentFragment;
	private TestDriveFragment testDriveFragment;
	private RentForSailFragment rentForSailFragment;
	private ApplyCarFragment applyCarFragment;
	private List<String> pageTitles;
	// Tab types: 0 time-share, 1 company car, 2 short rent, 3 long rent, 4 test drive, 5 rent for sale, 99 no tab
	private int currentTabType;
	private AppConfig appConfig = AppConfigManager.getInstance().getConfig();
	private Handler handler = new Handler();
	private CountDownTask countDownTask;//计时类
	private Interpolator interpolator = null;
	private boolean hasOrderOnStart = false;
	private List<Integer> guideStepIds;
	private int currentStatus = -1;
	private boolean hasMainActivities = false;

	/**
	 * Counts up the used time of a started order that auto-starts charging. Each run adds 1000 ms
	 * to the order's usedTime string and shows it to the listener as seconds; for example, "59000"
	 * becomes "60000", which is shown as 60 seconds. It schedules itself again every second until
	 * the order is no longer started, stops charging, or has no usedTime.
	 */
	private class UsedTimeTicker implements Runnable{

		@Override
		public void run() {
			if (OrderManager.getInstance().isOrderStarted()) {
				if (OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
					String usedTimeString = OrderManager.getInstance().getCurrentOrder().getUsedTime();
					if (!StringUtils.isEmpty(usedTimeString)) {
						// The stored value is in milliseconds, and it throws NumberFormatException
						// if it is not numeric.
						long usedTime = Long.valueOf(usedTimeString) + 1000;
						OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(usedTime));
						if (AppDataManager.getInstance().getTimeUpdateListener() != null) {
							usedTime = Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000;
							AppDataManager.getInstance().getTimeUpdateListener().onCountUpTimeUpdate(TimeUtils.formatSeconds(usedTime));
						}
						// Reschedules chargingTimeTask instead of this, so the field must point at
						// this same ticker for the count to keep running.
						handler.postDelayed(chargingTimeTask, 1000);
					}
				}
			}
		}

	}

	private LinearLayout carInfoLayout;
	private LinearLayout menuContainer;
	private ImageButton scanButton;
	private LinearLayout chargePanelLayout;
	private RelativeLayout bottomBarLayout;
	private DrawerLayout drawerLayout;
	private LinearLayout drawerContent;
	private View headerView;

	private TabLayout tabLayout;

	/**
	 * Setup tab layout.
	 */
	private void setupTabs() {
		// The tab panel is only rebuilt when there is no reserved, in-use or awaiting-payment
		// order.
		if (!OrderManager.getInstance().isOrderReserved() && !OrderManager.getInstance().isOrderInUse()
				&& !OrderManager.getInstance().isOrderAwaitingPayment()) {
			ViewGroup.LayoutParams params = chargePanelLayout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			chargePanelLayout.setLayoutParams(params);
			// The tag marks that contentView2 is already attached, so it is only added once.
			// removeTagView clears the tag and removes the view.
			if (null == chargePanelLayout.getTag()) {
				chargePanelLayout.setTag(contentView2);
				chargePanelLayout.addView(contentView2);
			}
			if (null != pageTitles && !pageTitles.isEmpty()) {
				headerBackground.setBackgroundResource(0);
				activityBanner.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				// Picks the first available tab type by priority. This order differs from the tab
				// order in filterTabNames, since company car (1) is checked last here.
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
				// An order that already existed at start decides the tab, and overrides the
				// priority pick above.
				if (hasOrderOnStart && -1 != currentStatus) {
					currentTabType = currentStatus;
				}
				// Must run before the tabs are built: it reorders pageTitles into a fixed order
				// and fills guideStepIds in step with it. With only one title, neither list is
				// rebuilt, and guideStepIds is left empty.
				filterTabNames();
				chargePanelLayout.setVisibility(View.VISIBLE);
				// Old listeners and tabs are cleared before rebuilding, so repeated calls neither
				// stack listeners nor duplicate tabs. The listener is added again afterwards by
				// bindTabListener.
				tabLayout.clearOnTabSelectedListeners();
				tabLayout.removeAllTabs();
				// More than four tabs use mode 0, which is passed straight to this TabLayout; four
				// or fewer use mode 1.
				if (pageTitles.size() > 4){
					tabLayout.setTabMode(0);
				}else {
					tabLayout.setTabMode(1);
				}
				for (int i = 0; i < pageTitles.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null, false);
					TextView tabName = (TextView) view.findViewById(R.id.tab_item_text);
					tabName.setText(pageTitles.get(i));
					TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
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
				activityBanner.setVisibility(View.GONE);
				// 99 means that no tab is shown; updateFunctionView then hides every fragment and
				// the scan button.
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
			bindTabListener();
			updateFunctionView(true);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// guideStepIds holds the tab types in the order filterTabNames rebuilt
					// pageTitles, so the index of currentTabType in it is the tab's position. This
					// runs as a posted task so it happens after the tabs added above are laid out;
					// if currentTabType is not in the list the index is -1.
					tabLayout.selectTabAt(guideStepIds.indexOf(currentTabType));
				}
			});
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
		if (currentTabType == 99) {
			scanButton.setVisibility(View.GONE);
			hideExpenseTotal();
			hideAllFragments();
		} else if (currentTabType == 0) {
			hideExpenseTotal();
			hideAllFragments();
			// When time-share is open, the map and scan button are shown in place of the time
			// fragment. The fragment only appears when time-share is closed.
			if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
					UserDataHelper.getInstance((Context) this).getFunctionConfig().isTimeOpen()) {
				scanButton.setVisibility(View.VISIBLE);
			}else {
				scanButton.setVisibility(View.GONE);
				showTimeFragment(animate);
			}
			showMarkersForUser();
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
			if (UserManager.getInstance().getUserInfo() != null) {
				if (UserManager.getInstance().getUserInfo().isBCustomer()) {
					showApplyCarFragment();
					scanButton.setVisibility(View.GONE);
				}else {
					hideAllFragments();
					scanButton.setVisibility(View.VISIBLE);
					showMarkersForUser();
				}
			}
			hideExpenseTotal();
		}
		// Dereferences the user info with no null check, unlike the company-car branch above.
		if (UserManager.getInstance().getUserInfo().isBCustomer()) {
			if (currentTabType == 1) {
				if (bottomPanelHidden) {
					bCustomerLayout.setVisibility(View.GONE);
				}
			}else {
				if (bottomPanelHidden) {
					bCustomerLayout.setVisibility(View.VISIBLE);
				}else {
					bCustomerLayout.setVisibility(View.GONE);
				}
			}
		}
		dismissTopFragment();
	}

	/**
	 * 获取应该选中Tab的索引
	 *
	 * @return the index of tab where user should select.
	 */
	private int getSelectedTabIndex() {
		// Falls back to the first tab when there is no order at start. If currentStatus is not
		// among the visible tab types, indexOf gives -1, and then no tab is added as selected.
		int selectedIndex = 0;
		if (hasOrderOnStart && -1 != currentStatus && null != guideStepIds && !guideStepIds.isEmpty()) {
			selectedIndex = guideStepIds.indexOf(currentStatus);
		}
		return selectedIndex;
	}

	/**
	 * Filter Tab names.
	 */
	private void filterTabNames() {
		// The order of these checks fixes the tab order: time-share, short rent, long rent, test
		// drive, rent for sale, company car. guideStepIds.get(i) is the tab type of
		// contents.get(i). For example, titles {"机构用车", "短租"} become contents {"短租", "机构用车"} with
		// ids {2, 1}.
		List<String> contents = new ArrayList<String>();
		guideStepIds = new ArrayList<Integer>();
		// Titles are only reordered when there are two or more; a single title is kept as it is.
		if (null != pageTitles && 1 < pageTitles.size()) {
			if (pageTitles.contains("分时用车")) {
				contents.add("分时用车");
				guideStepIds.add(0);
			}
			if (pageTitles.contains("短租")) {
				contents.add("短租");
				guideStepIds.add(2);

			}
			if (pageTitles.contains("长租")) {
				contents.add("长租");
				guideStepIds.add(3);

			}
			if (pageTitles.contains("试乘试驾")) {
				contents.add("试乘试驾");
				guideStepIds.add(4);

			}
			if (pageTitles.contains("以租代售")) {
				contents.add("以租代售");
				guideStepIds.add(5);

			}
			if (pageTitles.contains("机构用车")) {
				contents.add("机构用车");
				guideStepIds.add(1);
			}
			this.pageTitles = contents;
		}
	}

	private boolean hasTabNames() {
		return null != pageTitles && pageTitles.size() > 0;
	}


	/**
	 * Release resource which about charge panel.
	 */
	private void removeTagView() {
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

	private LocationAndMapManager.LocationChangeListener locationChangeListener;
	private RelativeLayout contentView;
	private UsedTimeTicker chargingTimeTask;
	private LinearLayout bCustomerLayout;
	private TextView titleText;
	private TextView subtitleText;
	private ImageView arrowImage;
	private ImageView menuImage;
	private ImageView headerBackground;
	private View activityBanner;

	/**
	 * Every show method adds its fragment once, at first creation, into rl_function_view_contain,
	 * then shows it and hides the others in the same transaction. It is committed allowing state
	 * loss, so it can also run after the state is saved.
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
			if (!timeFragment.isAdded()) {
				ft.add(R.id.rl_function_view_contain, timeFragment);
			}
		}
		ft.show(timeFragment);
		hideOtherFragments(ft, timeFragment);
        ft.commitAllowingStateLoss();
	}
	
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
	
	/**
	 * Returns early when the activity is unavailable, so that no transaction starts on a finishing
	 * activity.
	 */
	private void showSpecialOfficeFragment(final boolean animate) {
		if (ActivityUtils.isUnavailable(MainActivity.this)) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (!animate) {
			ft.setCustomAnimations(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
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
		if (ActivityUtils.isUnavailable(MainActivity.this)) {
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
		if (ActivityUtils.isUnavailable(MainActivity.this)) {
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
		if (ActivityUtils.isUnavailable(MainActivity.this)) {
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
												// Opens the list on type 1 only when there are
												// accidents and no violations; otherwise the
												// activity's default type is used.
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

	private void updateShortRentTab() {
		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null) {
			if (UserDataHelper.getInstance((Context) this).getFunctionConfig().isPreBookTableOpen()) {
				addTab("短租");
			} else {
				removeTab("短租");
			}
		}
	}

	/**
	 * Rebuilds pageTitles from the function config and the login state, then lays the tabs out
	 * again. When the config is null, every tab is removed.
	 */
	private void updateAllTabs(){
		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isTimeOpen()) {
			addTab("分时用车");
		} else {
			removeTab("分时用车");
		}

		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isLongRentOpen()) {
			addTab(RENT_TYPE_LABEL_2);
		} else {
			removeTab(RENT_TYPE_LABEL_2);
		}
		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isTestDriveOpen()) {
			addTab("试乘试驾");
		} else {
			removeTab("试乘试驾");
		}
		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isPreBookTableOpen()) {
			addTab("短租");
		} else {
			removeTab("短租");
		}
		if (UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isRentForSail()){
			addTab("以租代售");
		}else {
			removeTab("以租代售");
		}

		if (UserManager.getInstance().isLogin() && UserDataHelper.getInstance((Context) this).getFunctionConfig() != null &&
				UserDataHelper.getInstance((Context) this).getFunctionConfig().isShowComponyTab()) {
			// A reserved, in-use or awaiting-payment order hides the company-car tab, even for B
			// customers.
			if (OrderManager.getInstance().getCurrentOrder() != null && (OrderManager.getInstance().isOrderReserved()
					|| OrderManager.getInstance().isOrderInUse() || OrderManager.getInstance().isOrderAwaitingPayment())) {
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

	/**
	 * Never captures a view, so drags pass through and are not intercepted.
	 */
	private class BlockingTouchListener extends DragCallback {
		@Override
		public boolean tryCaptureView(View v, int pointerId) {
			// don't block anything
			return false;
		}
	}
}
