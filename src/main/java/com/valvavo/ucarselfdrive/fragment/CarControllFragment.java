/*
 * Shows the order in use and sends car commands for it. onCreate registers three listeners with
 * AppDataManager so that battery and time updates, a finished return and a refused return reach
 * this panel. It also tells any start-trip listener the trip began and opens the guide when it has
 * not been read, and onDestroy unregisters the listeners. onCreateView fills the views from
 * OrderManager's current order and wires the buttons. The three command buttons all go through
 * controlCar with a server operator code, a Bluetooth command and a success text, while folding
 * and returning are passed on to listeners kept by AppDataManager.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.ViewMeasureUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;
import com.valvavo.ucarselfdrive.bean.request.CarControlRequest;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OnUseCarInfoUpdataListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.OrderStatusListener;
import com.valvavo.ucarselfdrive.manager.ReturnCarFaildListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;

import java.util.ArrayList;

/**
 * 用车中: the bottom panel of the order in use: the car's plate, battery, range and time used,
 * opening, locking and finding the car (over the network, or over Bluetooth when the car is
 * offline), and returning it. The first time it opens it shows its guide.
 */
public class CarControllFragment extends BaseFragment {

    /** The preference set once the car-control guide was read (TeacherHelpActivity). */
    private static final String CAR_USING_GUIDE_ID = "main_activity_car_useing_fragment";
    /**
     * Operator codes sent as the request's operator type; onCreateView pairs each one with the
     * matching Bluetooth command and success text.
     */
    private static final String OPERATOR_TYPE_FLASH_AND_HORN = "0";
    private static final String OPERATOR_TYPE_OPEN_DOOR = "2";
    private static final String OPERATOR_TYPE_LOCK_DOOR = "3";

    private View contentLayout;
    private TextView foldView;
    private TextView plateNumView;
    private TextView powerView;
    private TextView leftKmView;
    private TextView usedTimeView;
    private TextView returnCarFailView;

    /**
     * Kept in fields so onDestroy can tell whether AppDataManager still holds these very instances
     * before clearing them.
     */
    private OrderStatusListener orderStatusListener;
    private OnUseCarInfoUpdataListener useCarInfoUpdataListener;
    private ReturnCarFaildListener returnCarFaildListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A finished return is passed straight on to the main page listener, if one is set; the
        // panel itself changes nothing.
        orderStatusListener = new OrderStatusListener() {
            @Override
            public void onReturnCarSucess() {
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onReturnCarSucess();
                }
            }
        };
        AppDataManager.getInstance().setOrderStatusListener(orderStatusListener);

        useCarInfoUpdataListener = new OnUseCarInfoUpdataListener() {
            @Override
            public void onUseCarInfoUpdata(UserCarInfo userCarInfo) {
                // Each update rewrites only battery and used time; plate and remaining range stay
                // as onCreateView set them.
                showPower(userCarInfo.getPowerPercent());
                showUsedTime(userCarInfo.getUsedTime());
            }
        };
        AppDataManager.getInstance().setUseCarInfoUpdataListener(useCarInfoUpdataListener);

        // a return refused because the car is still charging ([-821]) is told in the panel
        returnCarFaildListener = new ReturnCarFaildListener() {
            @Override
            public void onReturnCarFaild(String errorData) {
                returnCarFailView.setVisibility(View.VISIBLE);
                returnCarFailView.setText(errorData);
            }
        };
        AppDataManager.getInstance().setReturnCarFaildListener(returnCarFaildListener);

        // Runs on every creation of the panel, before its view exists, so the start-trip listener
        // hears once per fragment instance.
        if (AppDataManager.getInstance().getStartTripListener() != null) {
            AppDataManager.getInstance().getStartTripListener().onStartTrip();
        }
        // The preference is only read here, never written in this class; a false value opens
        // TeacherHelpActivity over the page.
        if (!PreferencesUtils.getBoolean(getActivity(), CAR_USING_GUIDE_ID)) {
            showCarControlGuide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_controll, container, false);
        contentLayout = view.findViewById(R.id.ll_car_control_content);
        foldView = (TextView) view.findViewById(R.id.tv_fold_panel);
        plateNumView = (TextView) view.findViewById(R.id.tv_car_plate_num);
        powerView = (TextView) view.findViewById(R.id.tv_car_power);
        leftKmView = (TextView) view.findViewById(R.id.tv_car_left_km);
        usedTimeView = (TextView) view.findViewById(R.id.tv_used_time);
        returnCarFailView = (TextView) view.findViewById(R.id.tv_return_car_fail);

        foldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visible is the new state, the opposite of the current one: a shown panel becomes
                // GONE with the unfold text, a hidden one is shown with the fold text, and the
                // layout listener gets that new state.
                boolean visible = contentLayout.getVisibility() != View.VISIBLE;
                contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                foldView.setText(visible ? R.string.panel_fold_str : R.string.panel_unfold_str);
                if (AppDataManager.getInstance().getOnUsingOrderPanleLayoutChangeListener() != null) {
                    AppDataManager.getInstance().getOnUsingOrderPanleLayoutChangeListener().onUsingOrderPanleLayoutChange(visible);
                }
            }
        });
        view.findViewById(R.id.tv_open_door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCar(OPERATOR_TYPE_OPEN_DOOR, ControlOperatorType.COMMEND_OPEN_DOOR, R.string.panel_open_door_sucess_str);
            }
        });
        view.findViewById(R.id.tv_lock_door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCar(OPERATOR_TYPE_LOCK_DOOR, ControlOperatorType.COMMEND_CLOSE_DOOR, R.string.panel_lock_door_sucess_str);
            }
        });
        view.findViewById(R.id.tv_flash_horn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCar(OPERATOR_TYPE_FLASH_AND_HORN, ControlOperatorType.COMMEND_DOUBLE_LIGHT, R.string.panel_flash_horn_sucess_str);
            }
        });
        view.findViewById(R.id.tv_return_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last refusal message is hidden before each new attempt so it cannot stay
                // next to a later result.
                returnCarFailView.setVisibility(View.GONE);
                if (AppDataManager.getInstance().getMainPageListener() != null) {
                    AppDataManager.getInstance().getMainPageListener().onReturnCar();
                }
            }
        });

        // Without a current order the views keep their layout text; with one, plate, battery and
        // time come from the order and the range from its car.
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            plateNumView.setText(order.getPlateNum());
            showPower(order.getBatteryPercentage());
            showUsedTime(order.getUsedTime());
            Car car = OrderManager.getInstance().getCarOfOrder(order);
            // The range shows "--" when the order's car is not found or has no range value.
            leftKmView.setText(getString(R.string.panel_car_left_km_str,
                    car == null || TextUtils.isEmpty(car.getLeftKm()) ? "--" : car.getLeftKm()));
        }
        return view;
    }

    private void showPower(String power) {
        // An empty or null power value is shown as "--" inside the formatted text.
        powerView.setText(getString(R.string.panel_car_power_str, TextUtils.isEmpty(power) ? "--" : power));
    }

    /** usedTime: milliseconds as an integer string. */
    private void showUsedTime(String usedTime) {
        // An empty value leaves the last shown time in place. The value is divided by 1000 before
        // formatting, so "125000" becomes 125; a string that is not an integer makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(usedTime)) {
            usedTimeView.setText(getString(R.string.panel_used_time_str,
                    TimeUtils.formatCountUpTime(Long.parseLong(usedTime) / 1000)));
        }
    }

    /**
     * Sends a control command for the car in use. A car the server cannot reach ([-900]) gets the
     * command over Bluetooth when it has Bluetooth; any other refusal shows the server's message.
     */
    private void controlCar(String operatorType, final int bluetoothCommand, final int sucessTextId) {
        Order order = OrderManager.getInstance().getCurrentOrder();
        CarControlRequest request = new CarControlRequest();
        // Nothing is sent and no dialog shown when there is no current order or the user's data
        // cannot be filled into the request.
        if (order == null || !UserManager.fillUser(request)) {
            return;
        }
        final Car car = OrderManager.getInstance().getCarOfOrder(order);
        request.setOrderID(order.getOrderID());
        request.setOperatorType(operatorType);

        // the answer may come after the panel has gone: it uses the page and the app context
        final BaseActivity activity = (BaseActivity) getActivity();
        final Context context = activity.getApplicationContext();
        // Every path of the callback dismisses this dialog: success, refusal and network error
        // alike.
        activity.showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(request, ApiConstants.CAR_CONTROL_URL, BaseResponse.class,
                new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        activity.dismissLoadingDialog();
                        // Checked in order: success toasts the text passed in; otherwise the
                        // message and car go to CarOperatorHelp.isOfflineBluetoothCar, and only
                        // then is bluetoothCommand used; a null response not taken for Bluetooth
                        // ends with no toast.
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            ToastUtils.showToast(context, context.getString(sucessTextId));
                        } else if (CarOperatorHelp.isOfflineBluetoothCar(response == null ? null : response.getMessage(), car)) {
                            BluetoothManager.a().i(bluetoothCommand);
                        } else if (response != null) {
                            ToastUtils.showToast(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        activity.dismissLoadingDialog();
                        // A transport failure shows the generic network message and never tries
                        // Bluetooth.
                        ToastUtils.showToast(context, context.getString(R.string.network_error_message));
                    }
                });
    }

    /** Opens the guide of this panel: one hint just above the panel. */
    private void showCarControlGuide() {
        Context context = getActivity();
        // The guide is keyed by the same id as the preference checked in onCreate.
        TeacherResouseInfo info = new TeacherResouseInfo(CAR_USING_GUIDE_ID, "teacher_car_control_helper");
        info.setLayoutAlginInfo(true, false, true, true, false);
        // Two margins of 16 dp converted to pixels and the measured height of this panel's own
        // layout position the hint relative to the panel.
        info.setLayoutMargeInfo(DensityUtils.dip2px(context, 16.0f), 0, DensityUtils.dip2px(context, 16.0f),
                (int) ViewMeasureUtils.getLayoutHeight(context, R.layout.activity_car_controll));
        // Pivot at the hint's own horizontal centre (0.5) and bottom edge (1).
        info.setPivotXInfo(Animation.RELATIVE_TO_SELF, 0.5f);
        info.setPivotYInfo(Animation.RELATIVE_TO_SELF, 1f);
        ArrayList<TeacherResouseInfo> guideInfo = new ArrayList<TeacherResouseInfo>();
        guideInfo.add(info);

        Intent intent = new Intent(context, TeacherHelpActivity.class);
        intent.putExtra("guide_info", guideInfo);
        startActivity(intent);
        // Replaces the default activity transition with a fade in and out.
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDataManager manager = AppDataManager.getInstance();
        // Each listener is cleared only while AppDataManager still holds this fragment's instance,
        // so one registered by a newer panel is left in place.
        if (manager.getOrderStatusListener() == orderStatusListener) {
            manager.setOrderStatusListener(null);
        }
        if (manager.getUseCarInfoUpdataListener() == useCarInfoUpdataListener) {
            manager.setUseCarInfoUpdataListener(null);
        }
        if (manager.getReturnCarFaildListener() == returnCarFaildListener) {
            manager.setReturnCarFaildListener(null);
        }
    }
}
