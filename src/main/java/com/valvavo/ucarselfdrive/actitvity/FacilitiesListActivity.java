/*
 * Shows a list of nearby cars, charging sites or part sites around a query point and hands the
 * user's choice back to the caller. The query point starts at the device's last known location and
 * can be replaced by an address picked on SearchAddressActivity. onCreate picks the car type and
 * the starting tab, then asks DataAndMarkerManager to load data. Results come back through the
 * callbacks registered in initListener, which fill the adapters and fade between the list and an
 * empty or offline panel. The shared fields location, address, page and carType feed every reload,
 * and onDestroy unregisters the listeners held by singletons.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetWorkListener;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.ChargeSiteAdapter;
import com.valvavo.ucarselfdrive.adapter.CarListAdapter;
import com.valvavo.ucarselfdrive.adapter.PartSiteAdapter;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;

import java.util.ArrayList;

/**
 * 车辆设施列表界面
 */
public class FacilitiesListActivity extends BaseActivity {
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;
	private TextView listTitle;
	/**
	 * Checked means the car tab and unchecked means the charge tab; every reload and every
	 * callback reads getChecked() to decide which list to load or redraw.
	 */
	private MySlideButton slideButton;

	/**
	 * One list view serves all three adapters, which are swapped in with setAdapter;
	 * pull-to-load-more is enabled only while the car adapter is attached.
	 */
	private XListView listView;
	private CarListAdapter carAdapter;
	private ChargeSiteAdapter chargeAdapter;
	private PartSiteAdapter partAdapter;

	// 查询车辆列表时使用的车辆类型参数
	private int carType = 1;
	/**
	 * Comes from the "current_type" extra (default 0) and only selects which customer check in
	 * onCreate may change carType.
	 */
	private int currentType = 0;

	private LinearLayout dataInfoLayout;
	private ImageView noDataImage;
	private TextView infoText;
	/**
	 * Centre of every query, paired with address: the device position at first, a picked POI after
	 * a search, and the device position again after cancel.
	 */
	private LatLng location;
	private String address;
	/**
	 * Next car page to request, sent as a string; 0 means a fresh query whose result replaces the
	 * list, and onCarChanged increments it only when a page returns rows.
	 */
	private int page = 0;

	/**
	 * Search bar that is shown when the search screen is opened and hidden again by cancel.
	 */
	private LinearLayout searchTitleLayout;
	private TextView cancelText;
	private EditText addressInput;

	/**
	 * Kept in a field so onDestroy can remove the same instance from AppDataManager.
	 */
	private OnBookCarPageDataNoticeListener bookCarListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views referenced below (dataInfoLayout, listView, slideButton) are used after
		// super.onCreate, which relies on BaseActivity having already inflated getContentLayoutId() and
		// run initView(); moving any of this above super.onCreate would dereference null fields.
		super.onCreate(savedInstanceState);

		// Default 0 takes the B/CB branch below.
		currentType = getIntent().getIntExtra("current_type", 0);

		// Cleared again in onDestroy, so the manager knows whether this list is on screen.
		DataAndMarkerManager.getInstance().setFacilitiesListShowing(true);
		location = LocationAndMapManager.getInstance().getLocationInfo().getLastLatLng();
		address = LocationAndMapManager.getInstance().getLocationInfo().getLastAddress();
		carAdapter = new CarListAdapter(getApplicationContext());
		chargeAdapter = new ChargeSiteAdapter(this);
		partAdapter = new PartSiteAdapter(this);

		// 0 opens the car tab, 1 opens the charge tab when the operator allows it and falls back
		// to the car tab otherwise, and any other value loads nothing.
		int showType = getIntent().getIntExtra("type", 0);

		// info is only dereferenced inside the login check. carType stays 1 unless a rule matches:
		// with currentType 0, a user who is both B and CB ends with 2 because the CB check runs
		// last; with currentType 1, only a BTAB user gets 4.
		UserInfo info = UserManager.getInstance().getUserInfo();
		if (UserManager.getInstance().isLogin()) {
			if (currentType == 1) {
				if (info.isBTABCustomer()) {
					this.carType = 4;
				}
			} else if (currentType == 0) {
				if (info.isBCustomer()) {
					this.carType = 1;
				}
				if (info.isCBCustomer()) {
					this.carType = 2;
				}
			}
		}

		OperatorInfo operator = UserDataHelper.getInstance(this).getOperatorInfo();
		// Offline: show the no-network panel and skip loading; onNetworkAvailable reloads later.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			dataInfoLayout.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.out_of_line_background);
			infoText.setText("暂无可用网络");
			listView.setVisibility(View.GONE);
		} else {
			if (showType == 0) {
				slideButton.setChecked(true);
				listView.setPullLoadEnable(true);
				listView.setAdapter(carAdapter);

				// Both views are hidden while empty; updateCarView decides between list and empty
				// panel once the load callback arrives, and the loading dialog covers the gap.
				if (carAdapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					dataInfoLayout.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					dataInfoLayout.setVisibility(View.GONE);
				}

				// The car list is requested only when the adapter has no rows.
				if (carAdapter.getCount() == 0) {
					showLoadingDialog("");
					DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));

				}
			} else if (1 == showType) {
				// The charge tab is offered only if the operator info exists and enables it.
				if (operator != null && operator.isShowChargeTab()) {
					slideButton.setVisibility(View.VISIBLE);
					slideButton.setChecked(false);

					listTitle.setText("附近可用充电站");
					listView.setPullLoadEnable(false);
					listView.setAdapter(chargeAdapter);
					if (chargeAdapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						dataInfoLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						dataInfoLayout.setVisibility(View.GONE);
					}

					// Unlike the car branch, the charge list is always requested here.
					showLoadingDialog("");
					DataAndMarkerManager.getInstance().loadChargeSiteList(carType, location, address);
				} else {
					// No charge tab for this operator: hide the switch and behave as showType 0.
					slideButton.setVisibility(View.GONE);
					slideButton.setChecked(true);
					listView.setPullLoadEnable(true);
					listView.setAdapter(carAdapter);
					if (carAdapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						dataInfoLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						dataInfoLayout.setVisibility(View.GONE);
					}

					if (carAdapter.getCount() == 0) {
						showLoadingDialog("");
						DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));

					}
				}

			}
		}

	}

	@Override
	public int getTitleLayoutId() {
		return 0;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_facilities_list;
	}

	@Override
	public void initView() {
		titleLeftButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleRightButton = (ImageButton) findViewById(R.id.ib_title_right);
		findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);

		searchTitleLayout = (LinearLayout) findViewById(R.id.ll_title2);
		searchTitleLayout.setVisibility(View.GONE);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		addressInput = (EditText) findViewById(R.id.et_address_input);
		// Not focusable but clickable, so a tap opens the search screen through the click listener
		// instead of raising the keyboard.
		addressInput.setFocusable(false);
		addressInput.setFocusableInTouchMode(false);
		addressInput.setClickable(true);
		addressInput.setCursorVisible(false);

		findViewById(R.id.iv_delete).setVisibility(View.GONE);

		titleRightButton.setImageResource(R.drawable.address_search);
		titleRightButton.setVisibility(View.VISIBLE);
		findViewById(R.id.title_under_line).setVisibility(View.GONE);

		listTitle = (TextView) findViewById(R.id.tv_list_title);
		slideButton = (MySlideButton) findViewById(R.id.carAndChargeSlideButton);
		listView = (XListView) findViewById(R.id.xlist_facilities);

		infoText = (TextView) findViewById(R.id.tv_data_info);
		dataInfoLayout = (LinearLayout) findViewById(R.id.ll_data_info);
		noDataImage = (ImageView) findViewById(R.id.iv_nodata_background);
		listView.setHeaderDividersEnabled(false);

		// Same operator check as onCreate, which may change the visibility again for showType 1.
		OperatorInfo operator = UserDataHelper.getInstance(this).getOperatorInfo();
		if (operator != null && operator.isShowChargeTab()) {
			slideButton.setVisibility(View.VISIBLE);
		} else {
			slideButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void initListener() {
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchTitleLayout.setVisibility(View.GONE);

				showLoadingDialog("");

				// Cancelling the address search goes back to the last known device location and
				// address, follows the device again, and reloads the list of the selected tab.
				DataAndMarkerManager.getInstance().setFollowCurrentLocation(true);
				location = LocationAndMapManager.getInstance().getLocationInfo().getLastLatLng();
				address = LocationAndMapManager.getInstance().getLocationInfo().getLastAddress();
				if (slideButton.getChecked()) {
					// Resetting page makes onCarChanged replace the rows instead of appending to
					// the old query's results.
					page = 0;
					DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
				} else {
					DataAndMarkerManager.getInstance().loadChargeSiteList(carType, location, address);
				}
			}
		});
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registered before SearchAddressActivity starts so the picked address comes back
				// through this callback; type 1 matches the "poi_choose_type_key" extra sent
				// below.
				LibListenerManager.getInstance().setOnPoiSelectListener(new OnPoiSelectListener() {
					@Override
					public void onPoiSelected(PoiInfo poiInfo, int type) {
						// Picks that lack a title or address, or come from another chooser type,
						// are ignored and the current query stays.
						if (TextUtils.isEmpty(poiInfo.getPoiTitle()) || TextUtils.isEmpty(poiInfo.getPoiAddress())
								|| type != 1) {
							return;
						}

						addressInput.setText(poiInfo.getPoiTitle());
						addressInput.setFocusable(false);

						// Turning off following the current location keeps the chosen address from
						// being replaced by later location updates; cancel and onDestroy turn it
						// back on.
						DataAndMarkerManager.getInstance().setFollowCurrentLocation(false);

						// The POI's coordinates and title become the new query centre, and page 0
						// starts the car list over.
						location = new LatLng(poiInfo.getPoiLat(), poiInfo.getPoiLon());
						address = poiInfo.getPoiTitle();
						page = 0;

						// These two checks read the same state, so exactly one list is reloaded
						// for the active tab.
						if (slideButton.getChecked()) {
							showLoadingDialog("");
							DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
						}
						if (!slideButton.getChecked()) {
							showLoadingDialog("");
							DataAndMarkerManager.getInstance().loadChargeSiteList(carType, location, address);
						}

					}
				});
				Intent intent = new Intent(FacilitiesListActivity.this, SearchAddressActivity.class);
				intent.putExtra("poi_choose_type_key", 1);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				// The search bar appears while the search screen opens so the chosen title can be
				// shown in addressInput afterwards.
				searchTitleLayout.setVisibility(View.VISIBLE);
			}
		});
		addressInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No POI listener is registered here; a pick is handled by whichever listener the
				// title right button last set on LibListenerManager.
				Intent intent = new Intent(FacilitiesListActivity.this, SearchAddressActivity.class);
				intent.putExtra("poi_choose_type_key", 1);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				searchTitleLayout.setVisibility(View.VISIBLE);
			}
		});
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		slideButton.setOnSelectListener(new MySlideButton.OnSelectListener() {
			@Override
			public void leftClick() {

				// Page is reset on every switch to cars, so the car list always restarts from the
				// first page.
				page = 0;

				listTitle.setText("附近可用车辆");
				if (!NetworkUtils.isNetworkAvailable(FacilitiesListActivity.this)) {
					dataInfoLayout.setVisibility(View.VISIBLE);
					noDataImage.setImageResource(R.drawable.out_of_line_background);
					infoText.setText("暂无可用网络");
					listView.setVisibility(View.GONE);

				} else {
					// Same visibility rule as onCreate; the list is refetched even if the adapter
					// already holds rows.
					listView.setPullLoadEnable(true);
					listView.setAdapter(carAdapter);
					if (carAdapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						dataInfoLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						dataInfoLayout.setVisibility(View.GONE);
					}
					showLoadingDialog("");
					DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
				}

			}

			@Override
			public void rightClick() {
				// The charge list has no paging, so page is left alone; leftClick resets it on the
				// way back.
				listTitle.setText("附近可用充电站");
				if (!NetworkUtils.isNetworkAvailable(FacilitiesListActivity.this)) {
					dataInfoLayout.setVisibility(View.VISIBLE);
					noDataImage.setImageResource(R.drawable.out_of_line_background);
					infoText.setText("暂无可用网络");
					listView.setVisibility(View.GONE);

				} else {
					listView.setPullLoadEnable(false);
					listView.setAdapter(chargeAdapter);
					if (chargeAdapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						dataInfoLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						dataInfoLayout.setVisibility(View.GONE);
					}
					showLoadingDialog("");
					DataAndMarkerManager.getInstance().loadChargeSiteList(carType, location, address);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the bean of whichever adapter is attached, so the
				// instanceof chain below tells the three tabs apart.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Car) {
					// A car can only be picked when there is neither a current nor an unfinished
					// order; otherwise the toast below is shown and the page stays open.
					if (!(OrderManager.getInstance().hasCurrentOrder() || OrderManager.getInstance().hasUnfinishedOrder())) {// 无进行中的订单时才可选车
						// Without a facility listener there is nobody to receive the choice, so
						// the tap is dropped.
						if (AppDataManager.getInstance().getOnFacilitySelectListener() == null) {
							return;
						}
						Car car = (Car) item;
						StatisticsManager.getInstance().onEvent("0000101");
						String carId = car.getCarId();
						CarStation station = new CarStation();
						// A car at a station is looked up by rail id and a car outside a station
						// by car id; if both are empty, the station is sent with neither set.
						if (!StringUtils.isEmpty(car.getRailId())) {// 车站
							station.setRaildId(car.getRailId());
							station.setCarId("");
						} else if (!StringUtils.isEmpty(carId)) {// 站外
							station.setCarId(carId);
							station.setRaildId("");
						}
						// The car path returns without finishing; loadCarsByStation opens the
						// station screen on success.
						loadCarsByStation(station, carId);

						return;
					}
					ToastUtils.showToast(getApplicationContext(),getString(R.string.please_finish_current_order_then_choose_car_str));
					return;
				} else if (item instanceof ChargeSite) {
					if (AppDataManager.getInstance().getOnFacilitySelectListener() != null) {
						AppDataManager.getInstance().getOnFacilitySelectListener().onChooseCharge((ChargeSite) item);
					}
				} else if (item instanceof PartSite) {
					if (AppDataManager.getInstance().getOnFacilitySelectListener() != null) {
						AppDataManager.getInstance().getOnFacilitySelectListener().onChoosePart((PartSite) item);
					}
				} else {
					return;
				}
				// Reached only for charge and part sites, after the listener has been told.
				finish();
			}
		});

		// 预订成功后关闭本页面
		bookCarListener = new OnBookCarPageDataNoticeListener() {

			@Override
			public void onRentTypeChanged(int type, Car car) {

			}

			@Override
			public void onBookCarSucess() {
				// A successful booking closes this list; onRentTypeChanged is deliberately empty.
				FacilitiesListActivity.this.finish();
			}

		};
		AppDataManager.getInstance().addOnBookCarPageDataNoticeListener(bookCarListener);

		DataAndMarkerManager.getInstance().setOnCarChangeListener(new DataAndMarkerManager.OnCarChangeListener() {

			@Override
			public void onCarChanged(ArrayList<Car> cars) {

				dismissLoadingDialog();
				// Ends the load-more footer whether or not rows came back.
				listView.stopLoadMore();

				// Example: the first reply holds 10 cars, so setData runs and page becomes 1; a
				// load-more with 5 cars runs addData and page becomes 2; a null or empty reply
				// leaves the adapter and page as they were.
				if (cars != null && !cars.isEmpty()) {
					if (page == 0) {
						carAdapter.setData(cars);
					} else {
						carAdapter.addData(cars);
					}
					page++;
				}
				// Data is stored even on the charge tab, but the list and panel are redrawn only
				// while the car tab is active.
				if (slideButton.getChecked()) {
					carAdapter.notifyDataSetChanged();
					updateCarView();
				}
			}
		});

		DataAndMarkerManager.getInstance().setOnChargeChangeListener(new DataAndMarkerManager.OnChargeChangeListener() {

			@Override
			public void onChargeChanged(ArrayList<ChargeSite> chargeSites) {
				dismissLoadingDialog();
				// Unlike the car callback, an empty reply clears the charge adapter by passing
				// null, so the empty panel can appear.
				if (chargeSites != null && !chargeSites.isEmpty()) {
					chargeAdapter.setData(chargeSites);
				} else {
					chargeAdapter.setData(null);
				}
				if (!slideButton.getChecked()) {
					chargeAdapter.notifyDataSetChanged();
					updateChargeView();
				}

			}
		});
		DataAndMarkerManager.getInstance().setOnPartChangeListener(new DataAndMarkerManager.OnPartChangeListener() {

			@Override
			public void onPartChanged(ArrayList<PartSite> partSites) {
				dismissLoadingDialog();
				// Non-empty part data replaces whatever adapter is attached, regardless of the
				// slide button, and turns paging off; an empty reply changes nothing.
				if (partSites != null && !partSites.isEmpty()) {
					partAdapter.setData(partSites);
					listView.setPullLoadEnable(false);
					listView.setAdapter(partAdapter);
					listView.setVisibility(View.VISIBLE);
					dataInfoLayout.setVisibility(View.GONE);
				}

			}
		});

		DataAndMarkerManager.getInstance().setOnCurrentLocationChangedListener(new DataAndMarkerManager.OnCurrentLocationChangedListener() {
			@Override
			public void onCurrentLocationChangedForCar() {
				// Refills each adapter from the manager's cached lists rather than sending a new
				// request.
				carAdapter.setData(DataAndMarkerManager.getInstance().getCarList());
				carAdapter.notifyDataSetChanged();
			}

			@Override
			public void onCurrentLocationChangedForCharge() {
				if (chargeAdapter != null) {
					chargeAdapter.setData(DataAndMarkerManager.getInstance().getChargeSiteList());
					chargeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCurrentLocationChangedForPart() {
				if (partAdapter != null) {
					partAdapter.setData(DataAndMarkerManager.getInstance().getPartSiteList());
					partAdapter.notifyDataSetChanged();
				}
			}
		});
		DataAndMarkerManager.getInstance().setOnListDataChangeListener(new DataAndMarkerManager.OnListDataChangeListener() {
			@Override
			public void onPartSiteChange() {
				// Reloads part sites with the current query; the reply arrives through
				// onPartChanged.
				DataAndMarkerManager.getInstance().loadPartSiteList(carType, location, address);
			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Uses page as the next page index; only the car tab pages, since pull-load is off
				// for the others.
				if (slideButton.getChecked()) {
					DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
				}
			}
		});

		NetWorkListener.getInstance().setOnNetworkChangeListener(new NetWorkListener.OnNetworkChangeListenr() {

			@Override
			public void onNetworkAvailable() { // 有网络的回调方法
				// The listener lives on a singleton, so it can fire after finish; touching views
				// then is skipped.
				if (ActivityUtils.isFinished(FacilitiesListActivity.this)) {
					return;
				}
				// Regaining network always resets to the car tab at page 0, whatever tab was shown
				// before.
				slideButton.setChecked(true);
				page = 0;
				listTitle.setText("附近可用车辆");
				listView.setPullLoadEnable(true);
				listView.setAdapter(carAdapter);

				if (carAdapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					dataInfoLayout.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					dataInfoLayout.setVisibility(View.GONE);
				}

				showLoadingDialog("");
				DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));

			}

			@Override
			public void onNetwrokUnAvailable() { // 没有网络的回调方法
				if (ActivityUtils.isFinished(FacilitiesListActivity.this)) {
					return;
				}
				// Same offline panel as onCreate; the adapters keep their data.
				dataInfoLayout.setVisibility(View.VISIBLE);
				noDataImage.setImageResource(R.drawable.out_of_line_background);
				infoText.setText("暂无可用网络");
				listView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fades between the charge list and the empty panel according to the adapter count. The
	 * visibility checks stop a view that is already in its target state from animating again. A
	 * view is set GONE only in onAnimationEnd, so the fade-out is still seen; the listener is
	 * attached after startAnimation, which only schedules the animation for later frames. Example:
	 * a count of 0 with the list visible fades the list out, then shows the panel with the
	 * no-charge text.
	 */
	private void updateChargeView() {
		final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
		final Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);

		if (chargeAdapter.getCount() == 0) {
			if (listView.getVisibility() != View.GONE) {
				listView.startAnimation(fadeOut);
				fadeOut.setAnimationListener(new SimpleAnimationListener() {// 设置动画监听器

							@Override
							public void onAnimationEnd(Animation animation) {
								super.onAnimationEnd(animation);
								listView.setVisibility(View.GONE);
							}
						});
			}
			if (dataInfoLayout.getVisibility() != View.VISIBLE) {
				dataInfoLayout.setVisibility(View.VISIBLE);
				noDataImage.setImageResource(R.drawable.no_illegal_background);
				dataInfoLayout.startAnimation(fadeIn);
				infoText.setText(R.string.search_no_charge);
			}

		} else {
			if (dataInfoLayout.getVisibility() != View.GONE) {
				dataInfoLayout.startAnimation(fadeOut);
				fadeOut.setAnimationListener(new SimpleAnimationListener() {// 设置动画监听器

							@Override
							public void onAnimationEnd(Animation animation) {
								super.onAnimationEnd(animation);
								dataInfoLayout.setVisibility(View.GONE);
							}
						});
			}

			if (listView.getVisibility() != View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
				listView.startAnimation(fadeIn);
			}

		}
	}

	/**
	 * Mirror of updateChargeView for the car adapter, with the no-car text. Fresh animation
	 * objects are loaded on each call, so each listener belongs to one fade only.
	 */
	private void updateCarView() {
		final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
		final Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
		if (carAdapter.getCount() == 0) {
			if (listView.getVisibility() != View.GONE) {
				listView.setAnimation(fadeOut);
				fadeOut.setAnimationListener(new SimpleAnimationListener() {// 设置动画监听器

							@Override
							public void onAnimationEnd(Animation animation) {
								super.onAnimationEnd(animation);
								listView.setVisibility(View.GONE);
							}
						});
			}
			if (dataInfoLayout.getVisibility() != View.VISIBLE) {
				dataInfoLayout.setVisibility(View.VISIBLE);
				noDataImage.setImageResource(R.drawable.no_illegal_background);
				dataInfoLayout.startAnimation(fadeIn);
				infoText.setText(R.string.search_no_car_str);
			}

		} else {
			if (dataInfoLayout.getVisibility() != View.GONE) {
				dataInfoLayout.startAnimation(fadeOut);
				fadeOut.setAnimationListener(new SimpleAnimationListener() {// 设置动画监听器
							@Override
							public void onAnimationEnd(Animation animation) {
								super.onAnimationEnd(animation);
								dataInfoLayout.setVisibility(View.GONE);
							}
						});
			}
			if (listView.getVisibility() != View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
				listView.startAnimation(fadeIn);
			}
		}
	}

	private void loadCarsByStation(final CarStation station, final String carId) {

		// The loading dialog opens in onStart and closes on both success and failure; a failure
		// shows nothing else.
		DataAndMarkerManager.getInstance().loadCarsByStation(station, new DataAndMarkerManager.OnLoadCarByStationListener() {
			@Override
			public void onStart() {
				showLoadingDialog("");
			}

			@Override
			public void onSucess(CarStationCarsInfo stationCarsInfo) {
				dismissLoadingDialog();
				openCarStation(stationCarsInfo, carId);
			}

			@Override
			public void onFaild() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Opens CarStationActivity on the tapped car, or reloads the car list from page 0 with a toast
	 * when the station reply lacks it.
	 */
	private void openCarStation(CarStationCarsInfo carStationCarsInfo, String carid) {
		if (carStationCarsInfo == null || carStationCarsInfo.getCarList() == null
				|| carStationCarsInfo.getCarList().isEmpty()) {
			ToastUtils.showToast(this, getResources().getString(R.string.item_car_not_exist_toast_str));

			page = 0;
			DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
			return;
		}
		// One-based position of the tapped car, passed as "cars_index_key".
		int currentIndex = 1;
		boolean isexit = false;

		ArrayList<Car> cars = carStationCarsInfo.getCarList();
		// Stamps the station's rail id on every car and finds the tapped one; for example, a match
		// at i = 2 gives currentIndex 3.
		for (int i = 0; i < cars.size(); i++) {
			Car car = cars.get(i);
			car.setRaildId(carStationCarsInfo.getRailId());
			if (car.getCarId().equals(carid)) {// 当前点击车辆信息
				currentIndex = i + 1;
				isexit = true;
			}
		}
		// The tapped car is no longer at this station, so the list is stale and is fetched again
		// from page 0.
		if (!isexit) { // 当前车辆不存在则重新请求
			ToastUtils.showToast(this, getResources().getString(R.string.item_car_not_exist_toast_str));

			page = 0;
			DataAndMarkerManager.getInstance().loadCarList(carType, location, address, String.valueOf(page));
			return;
		}
		Intent intent = new Intent(this, CarStationActivity.class);
		intent.putExtra("cars", carStationCarsInfo.getCarList());
		intent.putExtra("cars_index_key", currentIndex);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the state this screen set on DataAndMarkerManager, including following the device
		// location again after a POI pick turned it off. It also drops the callbacks held by the
		// singletons so none of them can reach this finished activity.
		DataAndMarkerManager.getInstance().setFacilitiesListShowing(false);
		DataAndMarkerManager.getInstance().setFollowCurrentLocation(true);
		DataAndMarkerManager.getInstance().clearListListeners();
		NetWorkListener.getInstance().setOnNetworkChangeListener(null);

		AppDataManager.getInstance().removeOnBookCarPageDataNoticeListener(bookCarListener);
	}

}
