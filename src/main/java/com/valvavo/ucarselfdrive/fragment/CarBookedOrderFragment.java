/*
 * A fragment that renders OrderManager's current order and keeps it up to date through callbacks.
 * onCreate installs eight listeners in AppDataManager's single slots. Their callbacks write
 * straight into the panel's views, so they assume onCreateView has already found those views.
 * onCreateView wires the buttons to the main page listener, the dialog and NaviManager, then calls
 * showOrder followed by restartCountDown. Later changes come back through the listeners: route
 * results go to showRoute, and a changed car goes to reloadOrder, which redraws. onDestroy empties
 * every slot that still holds this fragment's listener.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.DistanceUtils;
import com.android.applibrary.utils.TimeUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.CarListAdapter;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarInfoUpdateListener;
import com.valvavo.ucarselfdrive.manager.CountDownListener;
import com.valvavo.ucarselfdrive.manager.CountUpTimeListener;
import com.valvavo.ucarselfdrive.manager.DriveRouteListener;
import com.valvavo.ucarselfdrive.manager.OrderCountDownFinishedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.OrderStatusListener;
import com.valvavo.ucarselfdrive.manager.PreAuthorListener;
import com.valvavo.ucarselfdrive.manager.WalkRouteListener;
import com.valvavo.ucarselfdrive.navi.NaviManager;

/**
 * 预约订单: the bottom panel of the current order before its car is opened (booked, billing started,
 * reserved, waiting for pre-authorisation): the order's car, the status with the booking countdown
 * or the charging time, the walking and driving route to the car, and start, cancel, route and
 * navigation.
 */
public class CarBookedOrderFragment extends BaseFragment {

    /** The map server's result code of a route search that succeeded. */
    private static final int ROUTE_CODE_SUCCESS = 1000;

    private View contentLayout;
    private TextView foldView;
    private TextView orderStatusView;
    private TextView countDownView;
    private TextView chargingTimeView;
    private TextView plateNumView;
    private TextView carTypeView;
    private TextView powerView;
    private TextView leftKmView;
    private TextView addressView;
    private TextView walkRouteView;
    private TextView driveRouteView;

    private OrderStatusListener orderStatusListener;
    private CountDownListener countDownListener;
    private OrderCountDownFinishedListener orderCountDownFinishedListener;
    private CountUpTimeListener countUpTimeListener;
    private PreAuthorListener preAuthorListener;
    private CarInfoUpdateListener carInfoUpdateListener;
    private DriveRouteListener driveRouteListener;
    private WalkRouteListener walkRouteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The panel only passes a successful return on to the main page, if one is registered.
        orderStatusListener = new OrderStatusListener() {
            @Override
            public void onReturnCarSucess() {
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onReturnCarSucess();
                }
            }
        };
        AppDataManager.getInstance().setOrderStatusListener(orderStatusListener);

        countDownListener = new CountDownListener() {
            @Override
            public void onCountDownTimeUpdate(String time) {
                // Each tick makes the countdown visible, since showOrder may have hidden it. When
                // the countdown finishes, the view is hidden again.
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setText(time);
            }

            @Override
            public void onCountDownTimeFinsh() {
                countDownView.setVisibility(View.GONE);
            }
        };
        AppDataManager.getInstance().setCountDownListener(countDownListener);

        // the free booking time of a time-share order ran out: billing has started
        orderCountDownFinishedListener = new OrderCountDownFinishedListener() {
            @Override
            public void onOrderCountDownFinished(Order order) {
                // The status switches to started and the booking countdown disappears, matching
                // what showOrder shows for a started order.
                orderStatusView.setText(R.string.panel_order_started_str);
                countDownView.setVisibility(View.GONE);
            }
        };
        AppDataManager.getInstance().setOrderCountDownFinishedListener(orderCountDownFinishedListener);

        countUpTimeListener = new CountUpTimeListener() {
            @Override
            public void onCountUpTimeUpdate(String time) {
                // The charging time stays hidden until its first tick arrives.
                chargingTimeView.setVisibility(View.VISIBLE);
                chargingTimeView.setText(getString(R.string.panel_charging_time_str, time));
            }
        };
        AppDataManager.getInstance().setCountUpTimeListener(countUpTimeListener);

        preAuthorListener = new PreAuthorListener() {
            @Override
            public void onPreAuthorSucess() {
                // Only the status text changes. The countdown is left to the countdown listener.
                orderStatusView.setText(R.string.panel_order_booked_str);
            }
        };
        AppDataManager.getInstance().setPreAuthorListener(preAuthorListener);

        carInfoUpdateListener = new CarInfoUpdateListener() {
            @Override
            public void updataCarInfo() {
                // A change to the car's information triggers a full reload of the order from the
                // server.
                reloadOrder();
            }
        };
        AppDataManager.getInstance().setCarInfoUpdateListener(carInfoUpdateListener);

        driveRouteListener = new DriveRouteListener() {
            @Override
            public void onDrvieRouteSearched(DriveRouteResult result, int code) {
                // Only a result with the success code and at least one path is shown, and the
                // first path is used. Otherwise the view keeps whatever it showed before.
                if (code == ROUTE_CODE_SUCCESS && result != null && !result.getPaths().isEmpty()) {
                    DrivePath path = result.getPaths().get(0);
                    showRoute(driveRouteView, R.string.panel_drive_route_str, path.getDistance(), path.getDuration());
                }
            }
        };
        AppDataManager.getInstance().setDriveRouteListener(driveRouteListener);

        walkRouteListener = new WalkRouteListener() {
            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {
                // Walking routes follow the same rule as driving routes: success code, non-empty
                // paths, first path.
                if (code == ROUTE_CODE_SUCCESS && result != null && !result.getPaths().isEmpty()) {
                    WalkPath path = result.getPaths().get(0);
                    showRoute(walkRouteView, R.string.panel_walk_route_str, path.getDistance(), path.getDuration());
                }
            }
        };
        AppDataManager.getInstance().setWalkRouteListener(walkRouteListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_booked_order_info_layout, container, false);
        contentLayout = view.findViewById(R.id.ll_booked_order_content);
        foldView = (TextView) view.findViewById(R.id.tv_fold_panel);
        orderStatusView = (TextView) view.findViewById(R.id.tv_order_status);
        countDownView = (TextView) view.findViewById(R.id.tv_count_down);
        chargingTimeView = (TextView) view.findViewById(R.id.tv_charging_time);
        plateNumView = (TextView) view.findViewById(R.id.tv_car_plate_num);
        carTypeView = (TextView) view.findViewById(R.id.tv_car_type_name);
        powerView = (TextView) view.findViewById(R.id.tv_car_power);
        leftKmView = (TextView) view.findViewById(R.id.tv_car_left_km);
        addressView = (TextView) view.findViewById(R.id.tv_car_address);
        walkRouteView = (TextView) view.findViewById(R.id.tv_walk_route);
        driveRouteView = (TextView) view.findViewById(R.id.tv_drive_route);

        foldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the state after the tap: a hidden panel becomes visible and the other way
                // round. The fold label and the listener get the same value.
                boolean visible = contentLayout.getVisibility() != View.VISIBLE;
                contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                foldView.setText(visible ? R.string.panel_fold_str : R.string.panel_unfold_str);
                if (AppDataManager.getInstance().getOnAOrderBookingPanalLayoutChangedListener() != null) {
                    // the map's buttons show while the panel is folded
                    AppDataManager.getInstance().getOnAOrderBookingPanalLayoutChangedListener().onAorderBookingPanalLayoutChanged(!visible);
                }
            }
        });
        view.findViewById(R.id.tv_start_use_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order = OrderManager.getInstance().getCurrentOrder();
                // Nothing happens without a current order or a main page. The car handed over is
                // the one OrderManager maps to the order.
                if (order != null && AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onStartUseCar(OrderManager.getInstance().getCarOfOrder(order));
                }
            }
        });
        view.findViewById(R.id.tv_cancle_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelOrder();
            }
        });
        view.findViewById(R.id.tv_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route and navigation both need the order's coordinates; without them the taps do
                // nothing.
                LatLng carPlace = getCarPlace();
                if (carPlace != null) {
                    NaviManager.getInstance().searchRoute(carPlace);
                }
            }
        });
        view.findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng carPlace = getCarPlace();
                if (carPlace != null) {
                    NaviManager.getInstance().startNavi(getActivity(), carPlace);
                }
            }
        });

        // showOrder writes the stored count time first. restartCountDown then has the main page
        // start the live countdown, whose ticks overwrite it.
        showOrder();
        restartCountDown();
        return view;
    }

    /** Shows the current order: its status and its car. */
    private void showOrder() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // The countdown is hidden first and shown again only in the plain booked branch. That way
        // a started or reserved order never keeps a stale countdown.
        countDownView.setVisibility(View.GONE);
        // The order of checks settles overlaps: waiting for pre-authorisation wins over started,
        // and started wins over reserved.
        if (OrderManager.getInstance().isWaitingPreAuthor()) {
            orderStatusView.setText(R.string.panel_order_wait_pre_author_str);
        } else if (OrderManager.getInstance().isOrderStarted()) {
            orderStatusView.setText(R.string.panel_order_started_str);
        } else if (OrderManager.getInstance().isOrderReserved()) {
            orderStatusView.setText(R.string.panel_order_reserved_str);
        } else {
            orderStatusView.setText(R.string.panel_order_booked_str);
            if (!TextUtils.isEmpty(order.getCountTime())) {
                countDownView.setVisibility(View.VISIBLE);
                // Long.parseLong throws NumberFormatException if the stored count time is not a
                // whole number.
                countDownView.setText(TimeUtils.formatCountDownTime(Long.parseLong(order.getCountTime())));
            }
        }

        plateNumView.setText(order.getPlateNum());
        Car car = OrderManager.getInstance().getCarOfOrder(order);
        if (car != null) {
            carTypeView.setText(car.getCarTypeName());
            // An empty power or remaining range shows as "--" inside the formatted text.
            powerView.setText(getString(R.string.panel_car_power_str, TextUtils.isEmpty(car.getPower()) ? "--" : car.getPower()));
            leftKmView.setText(getString(R.string.panel_car_left_km_str, TextUtils.isEmpty(car.getLeftKm()) ? "--" : car.getLeftKm()));
            // With no stored address, one is looked up from the car's coordinates.
            if (TextUtils.isEmpty(car.getAddress())) {
                fillCarAddress(car);
            } else {
                addressView.setText(car.getAddress());
            }
        }
    }

    /** Has the main page (re)start the booking countdown when the order is booked with time left. */
    private void restartCountDown() {
        // The main page is asked to restart the countdown only if all four hold: there is an
        // order, it is booked, it has a count time, and a countdown updater is registered.
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null && OrderManager.getInstance().isOrderBooked() && !TextUtils.isEmpty(order.getCountTime())
                && AppDataManager.getInstance().getCountDownTimeUpdateListener() != null) {
            AppDataManager.getInstance().getCountDownTimeUpdateListener().onCountDownTimeUpdate();
        }
    }

    /** Loads the current order again from the server (its car may have changed) and shows it. */
    private void reloadOrder() {
        OrderManager.getInstance().requestUsingCarOrder(new OrderManager.GetUsecarOrderListener() {
            @Override
            public void onGetOrderSucess(Order order) {
                // The order is stored before showOrder runs, because showOrder reads
                // OrderManager's current order. The redraw is skipped once the fragment is
                // detached. The countdown restart does not touch this fragment's views, so it
                // still runs.
                OrderManager.getInstance().setCurrentOrder(order);
                if (isAdded()) {
                    showOrder();
                }
                restartCountDown();
            }

            @Override
            public void onGetOrderFaild() {
            }
        });
    }

    /** Asks before the order is cancelled; the main page cancels it. */
    private void confirmCancelOrder() {
        IosAlertDialog dialog = new IosAlertDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.notify_title_str));
        dialog.setMsg(getString(R.string.panel_cancle_order_confirm_str));
        dialog.setNegativeButton(getString(R.string.panel_cancle_order_keep_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton(getString(R.string.panel_cancle_order_sure_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is read when the button is tapped, not when the dialog opened. If the
                // order has ended by then, nothing is cancelled.
                Order order = OrderManager.getInstance().getCurrentOrder();
                if (order != null && AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onCancleOrder(order);
                }
            }
        });
        dialog.show();
    }

    /** Where the order's car stands, null without an order or a place. */
    private LatLng getCarPlace() {
        Order order = OrderManager.getInstance().getCurrentOrder();
        // Uses the coordinates stored on the order, not the car's. Double.parseDouble throws on
        // text that is not a number.
        if (order == null || TextUtils.isEmpty(order.getLatitude()) || TextUtils.isEmpty(order.getLongitude())) {
            return null;
        }
        return new LatLng(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));
    }

    /** A route's length and time (metres, seconds), shown as distance and whole minutes (at least 1). */
    private void showRoute(TextView routeView, int formatId, float distance, long duration) {
        // For example, 1234.6 m rounds to 1235. Then (duration + 59) / 60 rounds up to whole
        // minutes: 61 s gives 2, 120 s gives 2, and 0 s gives 0, which the max raises to 1.
        int meters = Math.round(distance);
        long minutes = Math.max(1, (duration + 59) / 60);
        routeView.setVisibility(View.VISIBLE);
        routeView.setText(getString(formatId, DistanceUtils.formatDistance(meters), DistanceUtils.getDistanceUnit(meters), minutes));
    }

    /** Looks the car's address up from its place once (as the car list does); it is kept on the car. */
    private void fillCarAddress(Car car) {
        // Without both coordinates, the address view is left as it is.
        if (TextUtils.isEmpty(car.getLatitude()) || TextUtils.isEmpty(car.getLongitude())) {
            return;
        }
        CarListAdapter.fillCarAddress(car, addressView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each slot is cleared only while it still holds this fragment's own listener, so
        // listeners set later by another panel survive.
        AppDataManager manager = AppDataManager.getInstance();
        if (manager.getOrderStatusListener() == orderStatusListener) {
            manager.setOrderStatusListener(null);
        }
        if (manager.getCountDownListener() == countDownListener) {
            manager.setCountDownListener(null);
        }
        if (manager.getOrderCountDownFinishedListener() == orderCountDownFinishedListener) {
            manager.setOrderCountDownFinishedListener(null);
        }
        if (manager.getCountUpTimeListener() == countUpTimeListener) {
            manager.setCountUpTimeListener(null);
        }
        if (manager.getPreAuthorListener() == preAuthorListener) {
            manager.setPreAuthorListener(null);
        }
        if (manager.getCarInfoUpdateListener() == carInfoUpdateListener) {
            manager.setCarInfoUpdateListener(null);
        }
        if (manager.getDriveRouteListener() == driveRouteListener) {
            manager.setDriveRouteListener(null);
        }
        if (manager.getWalkRouteListener() == walkRouteListener) {
            manager.setWalkRouteListener(null);
        }
    }
}
