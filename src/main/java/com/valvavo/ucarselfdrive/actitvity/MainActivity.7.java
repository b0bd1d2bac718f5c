package com.valvavo.ucarselfdrive.actitvity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.manager.ReminderManager;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.ui.view.DragHelper;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.BleAuthReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.ChargingInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.ReturnCarInfo;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.ReturnCarResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.fragment.ApplyCarFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.fragment.FaciliesPartInfoFragment;
import com.valvavo.ucarselfdrive.fragment.LongRentFragment;
import com.valvavo.ucarselfdrive.fragment.RentForSailFragment;
import com.valvavo.ucarselfdrive.fragment.SepcialOfficeFragment;
import com.valvavo.ucarselfdrive.fragment.TestDriveFragment;
import com.valvavo.ucarselfdrive.fragment.TimeFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.OnSlideDrawListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.valvavo.ucarselfdrive.utils.EventTracker;

/**
 * 主页
 *
 */
public class MainActivity extends BaseMapActivity {
    private static final String RENT_TYPE_LABEL_1 = "短租";
    private static final String RENT_TYPE_LABEL_2 = "长租";
    private static final String RENT_TYPE_LABEL_4 = "以租代售";
    private static final String RENT_TYPE_LABEL_3 = "试乘试驾";

    private ImageView bannerImageView;
    private LinearLayout bottomBar;
    private ImageButton leftButton;
    private ImageButton locationButton;
    private LinearLayout bottomLeftLayout;
    private ImageButton scanButton;
    private LinearLayout bottomRightLayout;
    private LinearLayout menuContainer;
    private ImageButton checkMarkersFlag;
    private ImageView arrowImage;
    private ImageView headerImageView;
    private ImageView tipImageView;
    private LinearLayout orderTipLayout;

    private StartCarProgressDialog startCarProgressDialog;
    private NoticeDialog noticeDialog = null;
    private AlertDialog alertDialog = null;
    private StartUseCarSucessDialog startUseCarDialog;
    private Handler handler = new Handler();
    private Interpolator interpolator = null;
    private Handler backgroundHandler;
    private Runnable pendingRunnable;

    private LinearLayout bottomBarLayout;
    private TextView locationText;
    private ImageButton directionButton;

    /**
     * 与导航抽屉交互的fragment
     */
    private ApplyCarFragment applyCarFragment;
    private TimeFragment timeFragment;
    private SepcialOfficeFragment specialOfficeFragment;
    private LongRentFragment longRentFragment;
    private RentForSailFragment rentForSailFragment;
    private TestDriveFragment testDriveFragment;

    private LinearLayout customerMarkerInstructionLayout;

    /**
     * 用车中充电
     */
    private LinearLayout chargePanelLayout;
    private UsedTimeTicker chargingTimeTask;

    // 每秒累加已用时长并通知界面
    private class UsedTimeTicker implements Runnable {
        @Override
        public void run() {
            // Ticks only while an order is active and that order auto-starts charging; once either
            // condition fails the task stops rescheduling itself, so the count-up ends without an
            // explicit cancel.
            if (OrderManager.getInstance().hasActiveOrder() && OrderManager
                    .getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                String usedTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                // An empty used time ends the chain too, because the repost is inside this branch;
                // a value must be seeded before the first post or the ticker never runs.
                if (!StringUtils.isEmpty(usedTime)) {
                    // Long.valueOf throws NumberFormatException on a non-numeric string, which
                    // would escape run() on the main handler.
                    Long time = Long.valueOf(usedTime);
                    // The stored value is in milliseconds: "61000" becomes "62000" after one tick,
                    // and the listener receives 62 seconds to format.
                    time += 1000;
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(time));
                    if (AppDataManager.getInstance().getCountUpTimeListener() != null) {
                        AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtils.formatDuration(Long
                                .valueOf(OrderManager.getInstance().getCurrentOrder()
                                        .getUsedTime()) / 1000));
                    }
                    // Reposts the chargingTimeTask field rather than this instance, so replacing
                    // or nulling that field changes or breaks the next tick.
                    handler.postDelayed(chargingTimeTask, 1000);
                }
            }
        }
    }

    // 用户行为追踪
    private int bookingState = 0;
    private int selectedIndex = -1;

    private LinearLayout bookingLayout;

    private FaciliesChargeInfoFragment chargeInfoFragment;
    private FaciliesPartInfoFragment partInfoFragment;

    /**
     * 隐藏所有与导航抽屉交互的fragment
     */
    private void hideAllFragments() {
        // All hides go into one transaction, so the slide-out animation plays once for every
        // fragment together.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in,
                R.anim.slide_right_out);

        if (applyCarFragment != null) {
            // Hiding a fragment the manager does not hold would fail at commit, so each one is
            // checked against the added fragments first.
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

        // Allows state loss so hiding still works when this runs after the activity has saved its
        // state, at the cost of the hide possibly being lost on restore.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 隐藏除fragment以外的fragments
     *
     * @param transaction 事物
     * @param fragment    待显示fragment
     */
    private void hideOtherFragments(FragmentTransaction transaction, BaseFragment fragment) {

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
                showLoading("");
            }

            @Override
            public void onAuthResult(boolean sucess) {
                // Whatever the auth outcome, the order status is reloaded and the charging ticker
                // stopped, so the UI matches the server after authentication.
                dismissLoading();
                OrderManager.getInstance().refreshOrderStatus();
                stopChargingTimer();
            }

            @Override
            public void onStartUseCar() {
                showLoading("");
            }

            @Override
            public void onRequestSucessed() {
                dismissLoading();
            }

            @Override
            public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                // The local order is switched to the in-use state before listeners are told, so
                // listeners see the updated status.
                handleCarOpened();
                if (AppDataManager.getInstance().getStartUseCarListener() != null) {
                    AppDataManager.getInstance().getStartUseCarListener().onStartUseCarSucess();
                }
                stopChargingTimer();
                // false selects the non-Bluetooth success message.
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
        String message = getResources().getString(R.string.start_use_car_sucess_str);

        if (isBluetoothStart) {
            message = getResources().getString(R.string.bluetooth_start_use_car_sucess_str);
        }

        // With driving insurance bought, the message becomes a numbered two-item list followed by
        // the order's driving message; otherwise it is the plain success text.
        if (order.hasBuyRiskOfDriving()) {
            stringBuilder.append("1、").append(message).append("\n")
                    .append("2、驾意险投保中\n")
                    .append(order.getDrivingMessage());
            startUseCarDialog = new StartUseCarSucessDialog(this, stringBuilder.toString());
        } else {
            startUseCarDialog = new StartUseCarSucessDialog(this, message);
        }

        startUseCarDialog.setUseCarSucessDialogListener(new StartUseCarSucessDialog.UseCarSucessDialogListener() {
            @Override
            public void onSure() {
                // Charging that was running when the car was booked is handled only after the user
                // confirms the dialog.
                checkChargeOnBooking();
                startUseCarDialog = null;
            }
        });

        // The dialog is shown only when this preference flag is set; otherwise it is built with
        // its listener but never displayed, so checkChargeOnBooking does not run from here.
        if (PreferenceUtils.getBoolean(this, "main_activity_car_useing_fragment")) {
            startUseCarDialog.show();
        }

    }

    /**
     * 处理预约时车辆充电
     */
    private void checkChargeOnBooking() {
        if (OrderManager.getInstance().getCurrentOrder() != null && OrderManager.getInstance().getCurrentOrder().isCarInChargingWhenBookCar()) {
        	// Runs only when the car was charging at booking time.
        	startChargingForOrder();
        }

    }

    private void clearMapState() {
    	DataAndMarkerManager.getInstance().removeOrderMarker();
    	DataAndMarkerManager.getInstance().removeCarMarkers();
    	DataAndMarkerManager.getInstance().removeStationMarkers();
        stopCountUpTimer();
    }

    private void handleCarOpened() {
        StatisticsManager.getInstance().onEvent("0000301");

        // Status "2" and open-door "1" are written straight into the current order, which must be
        // non-null here or this throws.
        OrderManager.getInstance().getCurrentOrder().setOrderStatus("2");
        OrderManager.getInstance().getCurrentOrder().setHasOpenDoor("1");
        ReminderManager.getInstance().cancel();
        updateChargeStatus();
        DataAndMarkerManager.getInstance().removeOrderMarker();
        DataAndMarkerManager.getInstance().removeCarMarkers();
        DataAndMarkerManager.getInstance().removeRouteLine();
        animateBottomImage(false);
        checkMarkersFlag.setVisibility(View.VISIBLE);
        // The in-use UI switch happens only when an order status listener is registered; without
        // one, markers are removed but the control fragment is not shown.
        if (AppDataManager.getInstance().getOrderStatusListener() != null) {
            stopCountUpTimer();
            updateOrderState();
            showCarControlFragment();
            showCarUsingNotice();
            DataAndMarkerManager.getInstance().removeStationMarkers();
            DataAndMarkerManager.getInstance().showOrderMarker();
        }
    }

	public void startReturnCarFlow(){
		CarOperatorHelp.getInstance(MainActivity.this).returnCar(new CarOperatorHelp.OnReturnCarListener() {
			@Override
			public void onAuthStart() {
				showLoading("");
			}

            @Override
            public void onAuthResult(BleAuthReturnCarResponse response) {
                dismissLoading();
                if (response != null) {
                    handleReturnCarInfo(response.getData());
                }
            }

            @Override
            public void onStartReturnCar() {
                showLoading("");
                // Clears any end-charge return listener before the return starts, so a pending
                // charge callback cannot start a second return.
                ChargeManager.getInstance().setEndChargeReturnCarListener((ChargeManager.EndChargeReturnCarListener) null);
                // This flag is cleared on every exit path: success, failure, timeout error and
                // handleReturnCarInfo.
                OrderManager.getInstance().setReturningCar(true);
            }

            @Override
            public void onRequestStart() {
                showLoading("");
            }

            @Override
            public void onRequestSucessed() {
                dismissLoading();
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
                // A Bluetooth return the server rejected ("0") reloads the order status so the
                // screen does not stay in a half-returned state.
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
        dismissLoading();
        // "1" means the car is returned and opens the order detail; "0" means the return failed;
        // any other value or null only clears the returning flag.
        if (returnCarInfo != null && "1".equals(returnCarInfo.getIsBackCar())) {
            openOrderDetail();
        } else if (returnCarInfo != null && "0".equals(returnCarInfo.getIsBackCar())) {
            showReturnCarError(returnCarInfo);
        }
        OrderManager.getInstance().setReturningCar(false);
    }

    private void showReturnCarError(ReturnCarInfo returnCarInfo) {
        String message = returnCarInfo.getMessage();
        // An empty message or one with one of these bracketed codes goes to the return-fail
        // listener instead of a toast; an empty message is dropped silently.
        if (StringUtils.isEmpty(message)
                || message.contains("[-60]")
                || message.contains("[-61]")
                || message.contains("[-1010]")
                || message.contains("[-821]")) {
            if (!StringUtils.isEmpty(message) && AppDataManager.getInstance().getReturnCarFailListener() != null) {
                AppDataManager.getInstance().getReturnCarFailListener().onReturnCarFaild(message);
            }
        } else {
            ToastUtils.show(getApplicationContext(), message);
        }
    }

    private void openOrderDetail() {
        Intent intent;
        // Checks run in order, so a long-rent order wins over free-long and test-drive. Office and
        // long-rent screens take "orderId", the default screen takes "order_id".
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
            // Unlike the branches above, this one does not null-check the current order.
            intent.putExtra("order_id", OrderManager.getInstance().getCurrentOrder().getOrderID());
        }
        startActivity(intent);
        if (AppDataManager.getInstance().getOrderStatusListener() != null) {
            AppDataManager.getInstance().getOrderStatusListener().onReturnCarSucess();
        }
        if ((OrderManager.getInstance().getCurrentOrder() != null) && OrderManager.getInstance().getCurrentOrder().isB2BOrder()) {
            // Status "6" is written locally only for B2B orders.
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        // Marked finished after the detail screen has been launched and the listener notified.
        OrderManager.getInstance().setReturnCarFinished(true);
        ToastUtils.show(getApplicationContext(), getString(R.string.return_car_sucess));
    }

    private void setCarUsingState(boolean isUsing) {
        OrderManager.getInstance().setCarUsing(isUsing);
        checkMarkersFlag.setVisibility(View.VISIBLE);
        hideCarUsingNotice();
        dismissTopFragment();
        // false is passed through to clearPendingOrder; its meaning lives there.
        clearPendingOrder(false);
        DataAndMarkerManager.getInstance().setStationsShown(true);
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
                hideCarStationFragment();
                hideChargeInfoFragment();
                hidePartInfoFragment();
            }
        });
    }

    private void handleBookingResponse(SibmitBookingResponse response) {
        removeTagView();
        dismissTopFragment();
        showCarBookedOrderFragment();
        EventTracker.getInstance().trackClusterEvent(bookingState);
        hideExpenseTotal();
        Order order = response.getData();
        // The booked order becomes the current order before marker, distance and state updates,
        // which all read it.
        OrderManager.getInstance().setCurrentOrder(order);
        showMarkersForUser();
        watchOrderDistance(order);
        updateOrderState();
        OrderManager.getInstance().onOrderBooked();
        if(order.isTimeShareOrder()){
            showPreAuthDialog();
        }
        animateBottomImage(false);
        DataAndMarkerManager.getInstance().setStationsShown(false);
        // The photo guide shows only when the new order is not both active and booked and the user
        // has not yet seen it, as recorded by this preference.
        if(!(OrderManager.getInstance().hasActiveOrder() && OrderManager.getInstance().isOrderBooked()) &&
                !PreferenceUtils.getBoolean(this, "main_activity_take_photo_use_car")){
            showTakePhotoGuide();
        }
        if(OrderManager.getInstance().hasActiveOrder() && OrderManager.getInstance().isOrderBooked()){
            setFirstPanelVisible(false);
            setSecondPanelVisible(false);
        }
        DataAndMarkerManager.getInstance().setAutoRefresh(false);
        OrderManager.getInstance().notifyOrderChanged();
    }

    private void startChargingForOrder() {
    	Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && order.isCarInChargingWhenBookCar()) {
			ChargingInfo chargingInfo = ChargeManager.getInstance().getChargingInfo();
			// With no pile code there is no terminal to charge on, so charging is stopped instead
			// of started.
			if(StringUtils.isEmpty(order.getPileCode())){
				stopCharging();
				return;
			}
			chargingInfo.setPlateNum(order.getPlateNum());
			chargingInfo.setChargeTerminalCode(order.getPileCode());
            // Plate and terminal code are written into the shared ChargingInfo before
            // startCharging, which reads them.
            ChargeManager.getInstance().startCharging(this);
        }
    }
    private class BlockingTouchListener extends DragHelper.Callback {
        @Override
        public boolean tryCaptureView(View v, int pointerCount) {
            // Returning false means no view is ever captured, so dragging is blocked.
            return false;
        }
    }

    private void showPreAuthDialog(){
        // Posted so the dialogs are created on the main thread after the current booking handling
        // finishes.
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
                            // The OK button calls dismissLoading; the progress dialog is closed
                            // elsewhere through dismissStartDialog.
                            dismissLoading();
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
        if (startCarProgressDialog != null && startCarProgressDialog.isShowing()) {
            startCarProgressDialog.dismiss();
        }
    }

    private void setPanelsVisible(boolean visible) {
        setFirstPanelVisible(visible);
        setSecondPanelVisible(visible);
    }

    private void setFirstPanelVisible(boolean visible) {
        if (visible) {
            // The visibility check stops the fade-in from restarting when the panel is already
            // shown.
            if (bottomLeftLayout.getVisibility() != View.VISIBLE) {
                bottomLeftLayout.setVisibility(View.VISIBLE);
                bottomLeftLayout.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.alpha_in));

            }
        } else {
            if (bottomLeftLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.alpha_out);
                // The view stays VISIBLE until the fade-out ends, so a show call made during the
                // fade sees it as visible and does nothing; the end callback then sets it to GONE
                // anyway.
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
        if (visible) {
            // Visibility is tested and set on menuContainer while the fade-in is set on
            // bottomRightLayout.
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
        // The location text is written only in debug mode, so release builds show none of these
        // status strings.
        if (AppConfigManager.getInstance().isDebugMode()) {
            locationText.setText(text);
        }
    }

    public void registerMarkerListener() {

        DataAndMarkerManager.getInstance().setOnMarkerClickedListener(new DataAndMarkerManager.OnMarkerClickedListener() {

            @Override
            public void onCarStationMarkerClicked(Marker marker, CarStation station) {

                // A marker whose info window is already open does not load the station again.
                if (!marker.isInfoWindowShown()) {
                    loadCarsByStation(marker, station);
                }

            }

            @Override
            public void onCarClusterMarkerClicked(Marker marker,
                                                  CarStationCluster.ClusterBoundsHolder cluster) {
                // Padding is three quarters of the screen width and height, so the cluster bounds
                // fit the middle quarter; on 1080x1920 that is 810 and 1440. The camera moves over
                // 500 ms.
                int padding = (ScreenUtils.getScreenWidth(getApplicationContext()) * 3) / 4;
                int height = (ScreenUtils.getScreenHeight(getApplicationContext()) * 3) / 4;
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(cluster.getBoundsBuilder().build(), padding, height,
                                60), 500, null);

                // 取消充电桩信息和网点信息
                if (chargeInfoFragment != null) {
                    // The charge and part panels close only if they are actually added, and the
                    // bottom icons are reset to the default offset.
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
                boolean hasCarMachine = order.hasCarMachine();
                // Only orders with a car machine move the camera to the order.
                if (hasCarMachine) {
                    moveCameraToOrder(false);
                }
                if (OrderManager.getInstance().isOrderReserved() || OrderManager.getInstance().isOrderBooked()) {
                    showCarBookedOrderFragment();
                } else if (OrderManager.getInstance().isCarInUse()) {
                    // The car control panel is not shown again while a return is in progress.
                    if (!OrderManager.getInstance().isReturningCar()) {
                        showCarControlFragment();
                    }
                }
            }
        });
    }
}
