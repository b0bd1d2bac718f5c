package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.manager.StatisticsManager;
import com.android.applibrary.ui.view.callback.ViewCallback;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.SPUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.LeftStatus;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.config.AppConfig;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UseCarListener;

public class MainActivity extends BaseMapActivity {
    private ImageView bannerImageView;
    private ImageView locationBadgeView;
    private ImageView auditRedDot;
    private ImageView carPreviewView;
    private ImageView activityMarkerIcon;
    private ImageView arrowImage;
    private ImageView illegalMarkerIcon;
    private LinearLayout bottomBar;
    private RelativeLayout bottomViewContain;
    private TextView messageOverMoreText;
    private ImageButton leftButton;
    private ImageButton scanButton;
    private LinearLayout bottomRightLayout;
    private ImageButton locationButton;
    private TextView subtitleText;
    private ImageButton backButton;
    private LinearLayout bCustomerLayout;
    private LinearLayout backToInitStatusLayout;
    private LeftStatus leftStatus;
    private boolean bottomPanelHidden = false;
    private long lastBackPressTime = 0L;
    private AppConfig appConfig = AppConfigManager.getInstance().getConfig();
    private LinearLayout bottomBarLayout;
    private TextView bottomTipText;
    private Handler handler = new Handler();
    private static final String RENT_TYPE_LABEL_1 = "短租";
    private static final String RENT_TYPE_LABEL_2 = "长租";
    private static final String RENT_TYPE_LABEL_3 = "试乘试驾";
    private Interpolator interpolator = null;
    private CountDownTask countDownTask;
    private boolean hasOrderOnStart = false;
    private DrawerLayout drawerLayout;
    private NoticeDialog noticeDialog;
    private LocationAndMapManager.LocationChangeListener locationChangeListener;
    private boolean autoLocateEnabled = true;
    private boolean hasMainActivities = false;
    private LinearLayout menuContainer;
    private int bottomMargin;
    private UsedTimeTicker chargingTimeTask;

    /**
     * 更新各种消息计数器
     */
    public void updateMessageBadges() {
        // The listener is registered after the count request is sent, so it relies on the result
        // being delivered later through the listener rather than synchronously inside
        // requestUnreadMessageCount.
        MessageManager.getInstance().requestUnreadMessageCount();
        MessageManager.getInstance().setOnUnReadMessageCountListener(new MessageManager.OnUnReadMessageCountListener() {
            @Override
            public void onUnReadMessageCountReturn(final LeftStatus leftStatus) {
                // The "helpstatus" preference is read on every callback; a value of "1" hides the
                // feedback and location badges when nothing else is pending.
                String helpStatus = SPUtils.getString(MainActivity.this, "helpstatus");
                if (leftStatus != null) {
                    MainActivity.this.leftStatus = leftStatus;
                    String auditStatus = MainActivity.this.leftStatus.getAuditStatus();
                    String messageStatus = MainActivity.this.leftStatus.getMessageStatus();
                    String couponStatus = MainActivity.this.leftStatus.getCouponStatus();
                    String peccancyStatus = MainActivity.this.leftStatus.getPeccancyStatus();
                    String noticeStatus = MainActivity.this.leftStatus.getNoticeStatus();
                    String couplebackStatus = MainActivity.this.leftStatus.getCouplebackStatus();
                    // Any non-null status makes the location badge visible first; only
                    // onUnReadMessageReaded hides it again once every flag reads "0".
                    locationBadgeView.setVisibility(View.VISIBLE);
                    if ("1".equals(auditStatus) /*审核状态*/) {
                        auditRedDot.setVisibility(View.VISIBLE);
                    } else {
                        auditRedDot.setVisibility(View.GONE);
                    }

                    if ("1".equals(couponStatus) /*优惠券*/) {
                        arrowImage.setVisibility(View.VISIBLE);
                    } else {
                        arrowImage.setVisibility(View.GONE);
                    }

                    if ("1".equals(peccancyStatus) /*违章*/) {
                        illegalMarkerIcon.setVisibility(View.VISIBLE);
                    } else {
                        illegalMarkerIcon.setVisibility(View.GONE);
                    }

                    if ("1".equals(messageStatus) /*消息*/) {
                        bannerImageView.setVisibility(View.VISIBLE);
                    } else {
                        bannerImageView.setVisibility(View.GONE);
                    }

                    if ("1".equals(noticeStatus) /*公告*/) {
                        activityMarkerIcon.setVisibility(View.VISIBLE);
                    } else {
                        activityMarkerIcon.setVisibility(View.GONE);
                    }

                    // The feedback badge follows couplebackStatus first; when that is not "1",
                    // helpstatus decides, and a missing helpstatus shows the badge.
                    if ("1".equals(couplebackStatus)) {
                        carPreviewView.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(helpStatus)) {
                        if ("1".equals(helpStatus)) {
                            carPreviewView.setVisibility(View.GONE);
                        } else {
                            carPreviewView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        carPreviewView.setVisibility(View.VISIBLE);
                    }

                } else {//未取到状态时,徽标按引导状态显示
                    // With no status every item badge is hidden, then the feedback and location
                    // badges are shown again unless helpstatus is "1".
                    auditRedDot.setVisibility(View.GONE);
                    carPreviewView.setVisibility(View.GONE);
                    activityMarkerIcon.setVisibility(View.GONE);
                    bannerImageView.setVisibility(View.GONE);
                    illegalMarkerIcon.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(helpStatus)) {
                        if ("1".equals(helpStatus)) {
                            carPreviewView.setVisibility(View.GONE);
                            locationBadgeView.setVisibility(View.GONE);
                        } else {
                            carPreviewView.setVisibility(View.VISIBLE);
                            locationBadgeView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        carPreviewView.setVisibility(View.VISIBLE);
                        locationBadgeView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onUnReadMessageReaded(int type) {
                // Type codes map to badges: 1 audit, 2 coupon, 3 peccancy, 4 message, 5 notice, 6
                // feedback, 7 feedback check; any other value only runs the shared check below.
                switch (type) {
                    case 1:
                        auditRedDot.setVisibility(View.GONE);
                        // The cached status is set to "0" so the all-clear check below sees this
                        // item as read; with no cached status only the badge is hidden.
                        if (leftStatus != null) {
                            leftStatus.setAuditStatus("0");
                        }
                        break;
                    case 2:
                        arrowImage.setVisibility(View.GONE);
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
                        bannerImageView.setVisibility(View.GONE);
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
                        // Feedback read hides its badge only when helpstatus is "1", matching the
                        // rule used when counts arrive.
                        String helpstatus = SPUtils.getString(MainActivity.this, "helpstatus");
                        if ("1".equals(helpstatus)) {
                            carPreviewView.setVisibility(View.GONE);
                        }
                        if (leftStatus != null) {
                            leftStatus.setFeedbackStatus("0");
                        }
                        break;
                    case 7:
                        if (leftStatus != null) {
                            // Type 7 hides the feedback badge only after type 6 has already marked
                            // feedback read; with no cached status it hides the badge outright.
                            if ("0".equals(leftStatus.getFeedbackStatus())) {
                                carPreviewView.setVisibility(View.GONE);
                            }
                        } else {
                            carPreviewView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                String helpStatus = SPUtils.getString(MainActivity.this, "helpstatus");
                if (leftStatus != null) {
                    String auditStatus = leftStatus.getAuditStatus();
                    String couponStatus = leftStatus.getCouponStatus();
                    String peccancyStatus = leftStatus.getPeccancyStatus();
                    String messageStatus = leftStatus.getMessageStatus();
                    String noticeStatus = leftStatus.getNoticeStatus();
                    String feedbackStatus = leftStatus.getFeedbackStatus();
                    // The location badge is hidden only when all six cached flags are exactly "0"
                    // and helpstatus is "1"; a null flag keeps the badge showing.
                    if ("0".equals(auditStatus) && "0".equals(couponStatus) && "0".equals(peccancyStatus) && "0".equals(messageStatus) && "0".equals(noticeStatus) && "0".equals(feedbackStatus) && "1".equals(helpStatus)) {
                        locationBadgeView.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(helpStatus)) {
                        locationBadgeView.setVisibility(View.GONE);
                    }
                }

                // Reading any message always hides the bottom bar, whatever the type code.
                bottomBar.setVisibility(View.GONE);
            }
        });
    }


    private void showOrderNoticeDialog(final Order order, String status, String msg) {
        IosAlertDialog iosAlertDialog = new IosAlertDialog(MainActivity.this).builder();
        iosAlertDialog.setTitle(getString(R.string.notify_title_str)).setMsg(msg);
        // Statuses "9" and "6" add a button to open the order detail; other statuses get only the
        // acknowledge button.
        if ("9".equals(status) || "6".equals(status)) {
            iosAlertDialog.setPositiveButton(getString(R.string.scan_detail_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentDetail = new Intent(MainActivity.this, OrderDetailAndPayActivity.class);
                    // Long-rent orders open their own detail page with the "orderId" extra taken
                    // from the current order, while other orders pass the given order's id as
                    // "order_id"; the two pages use different key names.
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
        // The acknowledge button has an empty handler; the dialog is expected to close itself on
        // tap.
        iosAlertDialog.setNegativeButton(getString(R.string.yes_i_know_str),new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        iosAlertDialog.show();

    }

    private void updateOrderState() {
        // Status is refreshed first so the flags read below reflect it, assuming the refresh
        // updates state before returning.
        OrderManager.getInstance().refreshOrderStatus();
        boolean hasOrderUsingCar = OrderManager.getInstance().isUsingCar();
        boolean hasUnPayedOrder = OrderManager.getInstance().isOrderUnpaid();
        if (hasOrderUsingCar && hasUnPayedOrder) {
            onBothOrderFlags();
        }
        // Any active order (pre-booked, booked or in use) hides the info panel so it does not
        // cover order views.
        if (OrderManager.getInstance().isPreBooked() || OrderManager.getInstance().isBooked()||OrderManager.getInstance().isUsingCar()) {
            hideInfoPanel();
        }
    }

    private void onBothOrderFlags() {
    }

    private void updateChargeStatus() {
        // Assumes a current order exists; a null order throws here.
        Order order = OrderManager.getInstance().getCurrentOrder();
        String chargeLeftElectric = order.getBatteryPercentage();
        String chargerStatus = order.getChargeStatus();
        String terminalCode = order.getPileCode();
        String plateNum = order.getPlateNum();
        ChargeManager manager = ChargeManager.getInstance();
        // Cars that cannot charge lose the scan button, but it is shown again below if charge
        // state says charging or confirming.
        if(!order.isCarCanCharge()){
            scanButton.setVisibility(View.GONE);
        }
        // Charge info is copied into ChargeManager only when both charger status and pile code are
        // present; otherwise the manager keeps its earlier values.
        if (!(StringUtils.isEmpty(chargerStatus) || StringUtils.isEmpty(terminalCode))) {
            manager.getChargeInfo().setChargeLeftElectric(chargeLeftElectric);
            manager.setLeftElectric(chargeLeftElectric);
            manager.getChargeInfo().setChargerStatus(chargerStatus);
            manager.getChargeInfo().setChargeTerminalCode(terminalCode);
            manager.getChargeInfo().setPlateNum(plateNum);
            // isCharging and isChargeConfirming are read after the status is written, so they
            // reflect the current order's charge status.
            if ((manager.isCharging() || manager.isChargeConfirming())) {
                scanButton.setVisibility(View.VISIBLE);
                if (manager.isCharging()) {
                    scanButton.setImageResource(R.drawable.main_actiity_charging_icon);
                } else if (manager.isChargeConfirming()) {
                    scanButton.setImageResource(R.drawable.main_activtiy_charging_in_sure_icon);
                }

                ChargeManager.getInstance().requestChargeInfo();
                if(ChargeManager.getInstance().getChargeInfoListener() != null){
                    // The listener receives the battery value already on the order at once, before
                    // requestChargeInfo returns fresh data.
                    ChargeManager.getInstance().getChargeInfoListener().onChargeInfoUpdate(chargeLeftElectric);
                }
            }
        }
    }

    private void clearPendingOrder(boolean hasUncompletedOrder) {
        // The order is cleared only when no uncompleted order remains; passing true keeps it.
        if (!hasUncompletedOrder) {
            OrderManager.getInstance().clearOrder();
        }
    }

    private void stopCountDown() {
        if (OrderManager.getInstance().getCurrentOrder() != null) {
            // Clearing the count time alongside removing the callback stops a displayed countdown
            // from showing a stale value.
            OrderManager.getInstance().getCurrentOrder().setCountTime("");
        }
        handler.removeCallbacks(countDownTask);
    }

    private void showOrderStatus(Order order) {
        // A B2B order with an unpaid order is forced to status "6", which is set on the current
        // order rather than the passed order.
        if (order.isB2BOrder() && OrderManager.getInstance().hasNoPayOrder()) {
            OrderManager.getInstance().getCurrentOrder().setOrderStatus("6");
        }
        // The company-customer layout is shown only for company orders that are booked, starting
        // or waiting.
        if (order.isCompanyOrder()
                && (OrderManager.getInstance().isOrderBooked(order) || OrderManager.getInstance().isOrderStarting(order) || OrderManager.getInstance().isOrderWaiting(order))) {
            bCustomerLayout.setVisibility(View.VISIBLE);
        } else {
            bCustomerLayout.setVisibility(View.GONE);
        }
        if (OrderManager.getInstance().isUsingCar() || OrderManager.getInstance().isBooked() || OrderManager.getInstance().isPreBooked()) {
            updateOrderViews();
            refreshBottomViews();
        }
        // In-use, booked and pre-booked are handled as separate branches; an order with none of
        // these only refreshes status when unpaid.
        if (OrderManager.getInstance().isUsingCar()) {
            prepareUsingCarPage();
            DataAndMarkerManager.getInstance().refreshMarkers(false);
            showUsingCarViews();
            refreshBottomViews();
            updateOrderState();
            updateChargeStatus();
            // The map moves only for orders with an in-car device, since the car coordinates are
            // parsed from the order.
            if (order.hasCarMachine()) {
                moveMapToOrderCar(true);
            }
            // Periodic refresh starts last, after views and charge state are set up from the
            // current order.
            startUsingCarRefresh();
        } else if (!OrderManager.getInstance().isBooked() && !OrderManager.getInstance().isPreBooked()) {
            if (OrderManager.getInstance().hasNoPayOrder()) {
                OrderManager.getInstance().refreshOrderStatus();
            }
        } else {
            DataAndMarkerManager.getInstance().refreshMarkers(false);
            if (order.hasCarMachine()) {
                moveMapToOrderCar(true);
            }
            updateOrderState();
            showBookedOrderViews();
            startBookedCountDown();
            OrderManager.getInstance().refreshOrderTimer();
            updateBookedOrderInfo();
            // 未记录过拍照用车时给出提示
            if ((!OrderManager.getInstance().isAOrder() || !OrderManager.getInstance().isBooked())
                    && !SPUtils.getBoolean(this, "main_activity_take_photo_use_car")) {
                showTakePhotoTip();
            }
            // A-type booked orders drop the choose-car and query views.
            if (OrderManager.getInstance().isAOrder() && OrderManager.getInstance().isBooked()) {
                updateChooseCarViews(false);
                updateQueryViews(false);
            }
        }
    }

    private void moveMapToOrderCar(boolean useDefaultZoom) {
        // The current zoom is read first so false keeps the user's zoom; true uses zoom level 16.
        float zoom = mMap.getCameraPosition().zoom;
        // Latitude and longitude are parsed from strings; an empty or non-numeric value throws
        // NumberFormatException.
        LatLng carLatLng = new LatLng(Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLatitude()),
                Double.parseDouble(OrderManager.getInstance().getCurrentOrder().getLongitude()));
        float zoomLevel = useDefaultZoom ? 16.0F : zoom;
        LocationAndMapManager.getInstance().moveCamera(carLatLng, zoomLevel, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // After the camera settles the map offset is reset to 0; a cancelled move skips
                // this.
                LocationAndMapManager.getInstance().offsetMap(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void registerUseCarListener() {
        AppDataManager.getInstance().setUseCarListener(new UseCarListener() {
            @Override
            public void onChooseCar(final CarStation station) {
                StatisticsManager.getInstance().onEvent("0000100");
                // Car markers are keyed by the car's unique id; a null result means the car is
                // hidden inside a cluster or not loaded.
                Marker marker = (Marker) DataAndMarkerManager.getInstance().getCarMarkers().get(station.getCarUniqueId());
                if (marker != null) {
                    MainActivity.this.focusCarMarker(station, marker);
                }
                // When the marker is missing and the map is not already at max zoom, clusters are
                // broken up toward the car and the marker is looked up again after that finishes.
                if (marker == null
                        && MainActivity.this.mMap.getMaxZoomLevel() != MainActivity.this.mMap.getCameraPosition().zoom) {
                    DataAndMarkerManager.getInstance().clusterToCar(new DataAndMarkerManager.OnCarMarkerClusterListener() {
                        @Override
                        public void onClusterFinished() {
                            Marker clusteredMarker = (Marker) DataAndMarkerManager.getInstance().getCarMarkers().get(station.getCarUniqueId());
                            // The marker may still be null after clustering; focusCarMarker
                            // ignores a null marker.
                            MainActivity.this.focusCarMarker(station, clusteredMarker);
                        }
                    }, station);
                }
            }

            @Override
            public void onCancleChooseCar() {
                MainActivity.this.resetChooseCarState();
                ToastUtils.show(MainActivity.this.getApplicationContext(),
                        MainActivity.this.getString(R.string.current_choose_car_has_gone));
            }

            @Override
            public void onChooseCharge(ChargeSite site) {
                // Charge sites are switched on and markers rebuilt before the lookup, since a
                // hidden layer would have no marker for the site.
                if (!MainActivity.this.appConfig.isChargeSiteShown()) {
                    MainActivity.this.appConfig.setChargeSiteShown(true);
                    DataAndMarkerManager.getInstance().refreshMarkers(false);
                }
                Marker marker = (Marker) DataAndMarkerManager.getInstance().getChargeMarkers().get(site.getId());
                if (marker != null) {
                    marker.setToTop();
                    MainActivity.this.showChargeInfoFragment(marker, site);
                }
            }

            @Override
            public void onChoosePart(PartSite site) {
                Marker marker = (Marker) DataAndMarkerManager.getInstance().getPartMarkers().get(site.getId());
                if (marker != null) {
                    marker.setToTop();
                    MainActivity.this.showPartInfoFragment(marker, site);
                }
            }

            @Override
            public void onBookCarSucess(SibmitBookingResponse response) {
                MainActivity.this.onBookCarSuccess(response);
            }

            @Override
            public void onStartUseCar(Car car) {
                // canStartUseCar gates first; an in-use trip and then an unpaid order each block
                // starting with a toast.
                if (MainActivity.this.canStartUseCar(false, false)) {
                    if (OrderManager.getInstance().isUsingCar()) {
                        ToastUtils.show(MainActivity.this,
                                MainActivity.this.getString(R.string.you_have_uncompleted_trip_please_complete_it));
                    } else if (OrderManager.getInstance().hasNoPayOrder()) {
                        ToastUtils.show(MainActivity.this,
                                MainActivity.this.getString(R.string.you_have_no_pay_order_please_pay_first));
                    } else {
                        MainActivity.this.startUseCar();
                    }
                }
            }

            @Override
            public void onPreAuthor(String status, int type) {
                // Only status "1" triggers a car info update; the type argument is not used.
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
                StatisticsManager.getInstance().onEvent("0000700");
                MainActivity.this.cancelOrder(order);
            }

            @Override
            public void onReturnCar() {
                MainActivity.this.returnCar();
            }

            @Override
            public void onReturnCarSucess() {
                MainActivity.this.handleReturnCarSuccess();
            }

            @Override
            public void onOrderPaySucess() {
                MainActivity.this.handleOrderPaySuccess();
            }

            @Override
            public void onCleanCurrentOrder() {
                MainActivity.this.cleanCurrentOrder(true);
            }

            @Override
            public void onUnionPreAuthorBookCarSucess() {
                MainActivity.this.showBookedOrderViews();
                OrderManager.getInstance().refreshOrderTimer();
                OrderManager.getInstance().refreshOrderStatus();
            }

            @Override
            public void resetMainPageStatus(int status) {
                MainActivity.this.bCustomerLayout.setVisibility(View.GONE);
                MainActivity.this.resetPageStatus(status);
            }
        });
    }

    private void focusCarMarker(CarStation station, Marker marker) {
        if (marker != null) {
            marker.setToTop();
            loadCarsByStation(marker, station);
        }
    }

    /**
     * Wraps the caller's listener: every event is forwarded when the listener is non-null, and
     * this page adds its own loading dialog and refresh around them.
     */
    private void startUseCarForBOrder(Activity activity, Car car, final CarOperatorHelp.OnStartUseCarListener listener) {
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
                // After authorisation the page refreshes with use-car state true but does not
                // update the use-car views.
                MainActivity.this.refreshAfterUseCar(true, false);
            }

            @Override
            public void onStartUseCar() {
                if (OrderManager.getInstance().isUsingCar()) {
                    // The loading dialog shows only when an order is already in use; the success
                    // and failure callbacks both dismiss it.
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
                if (AppDataManager.getInstance().getStartUseCarFailedListener() != null) {
                    AppDataManager.getInstance().getStartUseCarFailedListener().onStartUseCarFiald();
                }
            }

            @Override
            public void onAuthTimeOut() {
                // On auth timeout the server is asked again; the caller is told and the page
                // refreshed only if the returned order is actually in use, otherwise nothing
                // happens.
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
        // B-order listeners are told of success before the in-use order is fetched, so they
        // receive the current order as it stood before that request.
        for (OnBOrderUseCarListener listener : AppDataManager.getInstance().getBOrderUseCarListeners()) {
            listener.onUseCarSucess(OrderManager.getInstance().getCurrentOrder());
        }
        StatisticsManager.getInstance().onEvent("0000301");
        OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
            @Override
            public void onGetOrderSucess(Order order) {
                MainActivity.this.hideInfoPanel();
                // The fetched order replaces the current one before any view update, since the
                // updates read OrderManager's current order.
                OrderManager.getInstance().setCurrentOrder(order);
                if (updateUseCarViews) {
                    MainActivity.this.updateUseCarViews(useCarState);
                }
                MainActivity.this.refreshOrderStatusViews();
                MainActivity.this.updateOrderViews();
                MainActivity.this.updateUsingCarButtons();
                DataAndMarkerManager.getInstance().refreshMarkers(false);
                MainActivity.this.startOrderRefresh();
            }

            @Override
            public void onGetOrderFaild() {
                for (OnBOrderUseCarListener listener : AppDataManager.getInstance().getBOrderUseCarListeners()) {
                    // Fetch failure is reported to every B-order listener with an empty message.
                    listener.onUseCarFailed("");
                }
            }
        });
    }


    /**
     * Counts charging time up once per second for A-type orders that auto-start charging; used
     * time is stored in milliseconds as a string.
     */
    private class UsedTimeTicker implements Runnable {
        @Override
        public void run() {
            if (OrderManager.getInstance().isAOrder() && OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()) {
                String timeUsed = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                // An empty used time stops the ticker, since it reschedules itself only from
                // inside this branch.
                if (!StringUtils.isEmpty(timeUsed)) {
                    // Each tick adds 1000 ms, e.g. "59000" becomes "60000", which is shown as 60
                    // seconds after dividing by 1000.
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(Long.valueOf(timeUsed) + 1000));
                    if (AppDataManager.getInstance().getCountUpTimeListener() != null)
                        AppDataManager.getInstance().getCountUpTimeListener().onCountUpTimeUpdate(TimeUtils.formatTime(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime()) / 1000));
                    // Reschedules the chargingTimeTask field, not this instance, so the field must
                    // hold this ticker for removeCallbacks to stop it.
                    handler.postDelayed(chargingTimeTask, 1000);
                }
            }
        }
    }

    private class EmptyViewCallback extends ViewCallback {
        @Override
        public boolean onViewEvent(View view, int position) {
            return false;
        }
    }
}
