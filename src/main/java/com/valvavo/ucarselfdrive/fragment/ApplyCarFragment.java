/*
 * A fragment that keeps one ListView and swaps two adapters under it: one for the company's cars
 * and one for the user's applications, chosen by the showingApplications flag. Item clicks take
 * one of two paths. On the cars list, chooseCar records chosenCar, and applyForCar later turns it
 * and applyHours into a request. On the applications list, onApplicationClicked asks for
 * confirmation and then hands the work to the main page or OrderManager. onCreate registers four
 * listeners on the AppDataManager and OrderManager singletons; most of them just re-request the
 * applications list. onDestroy takes them off again. Views and adapters exist only from
 * onCreateView on, and the listeners use them.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.ApplyCarInfoAdapter;
import com.valvavo.ucarselfdrive.adapter.ApplyUseCarListAdapter;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.request.StartApplyCarParams;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarListResponse;
import com.valvavo.ucarselfdrive.bean.response.CompanyCarsResponse;
import com.valvavo.ucarselfdrive.bean.response.OpenCarDoorResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarOperatorHelp;
import com.valvavo.ucarselfdrive.manager.OnBOrderUseCarListener;
import com.valvavo.ucarselfdrive.manager.OnLogoutListener;
import com.valvavo.ucarselfdrive.manager.OrderChangedListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 机构用车: the company's cars and the user's applications to use them, one list at a time. A car
 * tapped is shown on the map and becomes the car "申请用车" applies for, from the next whole hour
 * for the chosen number of hours. A passed application is used ("用车") through the main page; an
 * application in use can have its order cancelled. The applications are loaded again whenever the
 * order changes, a company car was started or an order cancelled; signing out empties the lists.
 */
public class ApplyCarFragment extends BaseFragment {

    /**
     * Hours to apply for, starting at 2. The minus button lowers it only while it is above 1, so
     * it never drops below 1. The plus button raises it with no bound in this class.
     */
    private int applyHours = 2;
    /**
     * Null until a car row is tapped, and set back to null on logout. While null, the submit label
     * is the generic one and applyForCar refuses with a toast.
     */
    private ApplyCarInfo chosenCar;
    /**
     * Tells which adapter the list holds. The item-click handler relies on it to read the tapped
     * row from the right adapter.
     */
    private boolean showingApplications;

    private TextView carsTab;
    private TextView applicationsTab;
    private ListView listView;
    private TextView emptyView;
    private View applyBar;
    private TextView hoursView;
    private TextView submitView;
    private ApplyCarInfoAdapter carAdapter;
    private ApplyUseCarListAdapter applicationAdapter;

    private OrderChangedListener orderChangedListener;
    private OnBOrderUseCarListener bOrderUseCarListener;
    private OnLogoutListener logoutListener;
    private OrderManager.OrderUpdateListener orderUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes into a single slot on AppDataManager. That is why onDestroy clears the slot only if
        // it still holds this instance.
        orderChangedListener = new OrderChangedListener() {
            @Override
            public void onOrderChanged(String status) {
                loadApplications();
            }
        };
        // Uses add and remove, so it lives alongside other listeners of the same kind. Success
        // reloads the applications so the used one shows its new status.
        bOrderUseCarListener = new OnBOrderUseCarListener() {
            @Override
            public void onUseCarSucess(Order order) {
                loadApplications();
            }

            @Override
            public void onUseCarFailed(String message) {
                // A failure without a message shows nothing.
                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        };
        logoutListener = new OnLogoutListener() {
            @Override
            public void onLogout() {
                // Signing out drops the chosen car and empties both lists. showApplyBar then puts
                // the submit label back to its generic text.
                chosenCar = null;
                carAdapter.setData(null);
                carAdapter.notifyDataSetChanged();
                applicationAdapter.setData(null);
                applicationAdapter.notifyDataSetChanged();
                showApplyBar();
            }
        };
        orderUpdateListener = new OrderManager.OrderUpdateListener() {
            @Override
            public void onOrderUpdate() {
                loadApplications();
            }
        };
        // The set-style calls below replace whatever listener the singleton held before. The
        // add-style calls append to it.
        AppDataManager.getInstance().setOrderChangedListener(orderChangedListener);
        AppDataManager.getInstance().addBOrderUseCarListener(bOrderUseCarListener);
        AppDataManager.getInstance().addOnLogoutListener(logoutListener);
        OrderManager.getInstance().setOrderUpdateListener(orderUpdateListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_car_layout, container, false);
        carsTab = (TextView) view.findViewById(R.id.tv_apply_cars);
        applicationsTab = (TextView) view.findViewById(R.id.tv_apply_list);
        listView = (ListView) view.findViewById(R.id.lv_apply);
        emptyView = (TextView) view.findViewById(R.id.tv_apply_empty);
        applyBar = view.findViewById(R.id.ll_apply_bar);
        hoursView = (TextView) view.findViewById(R.id.tv_apply_hours);
        submitView = (TextView) view.findViewById(R.id.tv_apply_submit);
        carAdapter = new ApplyCarInfoAdapter(getActivity());
        applicationAdapter = new ApplyUseCarListAdapter(getActivity(), "0");
        // The list shows this view while the current adapter has no rows. showList changes its
        // text to match the tab.
        listView.setEmptyView(emptyView);

        carsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(false);
            }
        });
        applicationsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes whichever adapter showList last installed, so this flag and
                // the adapter always change together.
                if (showingApplications) {
                    onApplicationClicked(applicationAdapter.getItem(position));
                } else {
                    chooseCar(carAdapter.getItem(position));
                }
            }
        });
        view.findViewById(R.id.tv_apply_hours_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps applyHours at 1 or more. At 1 a tap does nothing.
                if (applyHours > 1) {
                    applyHours--;
                    showApplyBar();
                }
            }
        });
        view.findViewById(R.id.tv_apply_hours_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyHours++;
                showApplyBar();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyForCar();
            }
        });
        // Opens on the cars tab, which loads the cars. The applications are also requested now so
        // that tab already has rows when opened.
        showList(false);
        loadApplications();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the tab is shown again (e.g. after signing in again): its lists as the server has them now
        if (!hidden) {
            loadCars();
            loadApplications();
        }
    }

    /** Shows the applications (true) or the company's cars, as the server has them now. */
    private void showList(boolean applications) {
        // The flag is set before the adapter is swapped, so a click that follows always reads the
        // adapter actually on screen.
        showingApplications = applications;
        carsTab.setTextColor(getResources().getColor(applications ? R.color.main_text_light : R.color.theme_color));
        applicationsTab.setTextColor(getResources().getColor(applications ? R.color.theme_color : R.color.main_text_light));
        listView.setAdapter(applications ? applicationAdapter : carAdapter);
        emptyView.setText(applications ? R.string.tab_apply_no_apply_str : R.string.tab_apply_no_car_str);
        // The apply bar (hours and submit) belongs only to the cars tab.
        applyBar.setVisibility(applications ? View.GONE : View.VISIBLE);
        showApplyBar();
        // Each tab switch asks the server again. Until the reply arrives, the adapter keeps its
        // previous rows.
        if (applications) {
            loadApplications();
        } else {
            loadCars();
        }
    }

    /**
     * Redraws the hours count and the submit label, which shows the chosen car's plate once there
     * is one. Every change to applyHours or chosenCar must be followed by this call.
     */
    private void showApplyBar() {
        hoursView.setText(getString(R.string.tab_apply_hours_str, applyHours));
        submitView.setText(chosenCar == null ? getString(R.string.tab_apply_submit_str)
                : getString(R.string.tab_apply_submit_car_str, chosenCar.getPlateNum()));
    }

    /** The car becomes the one to apply for, and the main page shows it on the map. */
    private void chooseCar(ApplyCarInfo car) {
        chosenCar = car;
        showApplyBar();
        // The map is told only if a main page listener is registered. The CarStation it receives
        // carries just the car id and the rail id.
        if (AppDataManager.getInstance().getMainPageListener() != null) {
            CarStation station = new CarStation();
            station.setCarId(car.getCarId());
            station.setRaildId(car.getRailId());
            AppDataManager.getInstance().getMainPageListener().onChooseCar(station);
        }
    }

    /** A passed application can be used now; an application in use can have its order cancelled. */
    private void onApplicationClicked(final ApplyUseCarListItemData application) {
        // Only two statuses react to a tap: "200" offers to use the car, and "600" offers to
        // cancel, but only if the row has an order id. Any other row does nothing.
        if ("200".equals(application.getApplyStatus())) {
            confirm(getString(R.string.tab_apply_use_car_msg, application.getPlateNumber()),
                    getString(R.string.tab_apply_use_car_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            useCar(application);
                        }
                    });
        } else if ("600".equals(application.getApplyStatus()) && !StringUtils.isEmpty(application.getOrderId())) {
            confirm(getString(R.string.tab_apply_cancel_order_msg, application.getPlateNumber()),
                    getString(R.string.tab_apply_cancel_order_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel itself runs in whatever listener OrderManager holds. With
                            // none registered, confirming does nothing.
                            if (OrderManager.getInstance().getOfficeForBOrderCancelListener() != null) {
                                OrderManager.getInstance().getOfficeForBOrderCancelListener()
                                        .onOfficeForBOrderCancel(application.getOrderId());
                            }
                        }
                    });
        }
    }

    /**
     * Shows a two-button dialog. The positive button runs onAction, and the negative button's
     * handler is empty.
     */
    private void confirm(String message, String action, View.OnClickListener onAction) {
        new IosAlertDialog(getActivity()).builder()
                .setTitle(getString(R.string.notify_title_str))
                .setMsg(message)
                .setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(action, onAction)
                .show();
    }

    /**
     * Starts the application's car through the main page; this panel only shows the wait, the
     * outcome comes back as the OnBOrderUseCarListener.
     */
    private void useCar(ApplyUseCarListItemData application) {
        // The login check comes first, so a signed-out user gets the sign-in prompt. Without a
        // main page listener the method returns silently.
        if (!checkLogin() || AppDataManager.getInstance().getMainPageListener() == null) {
            return;
        }
        // Assumes the host activity is a BaseActivity, for its loading dialog.
        final BaseActivity activity = (BaseActivity) getActivity();
        AppDataManager.getInstance().getMainPageListener().onStartUseCarForBOrder(activity, application.getCar(),
                new CarOperatorHelp.OnStartUseCarListener() {
                    @Override
                    public void onAuthStart() {
                        // The loading dialog spans two phases: it is shown at onAuthStart and
                        // onStartUseCar and dismissed at onAuthResult and onRequestSucessed. The
                        // remaining callbacks do nothing here.
                        activity.showLoadingDialog("");
                    }

                    @Override
                    public void onAuthResult(boolean sucess) {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onStartUseCar() {
                        activity.showLoadingDialog("");
                    }

                    @Override
                    public void onRequestSucessed() {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onStartUseCarSucessed(OpenCarDoorResponse response) {
                    }

                    @Override
                    public void onStartUseCarFaild() {
                    }

                    @Override
                    public void onAuthTimeOut() {
                    }
                });
    }

    /** Applies for the chosen car from the next whole hour for applyHours hours. */
    private void applyForCar() {
        // A signed-out user is sent to sign in, and nothing is submitted.
        if (!checkLogin()) {
            return;
        }
        if (chosenCar == null) {
            ToastUtils.showToast(getActivity(), getString(R.string.tab_apply_choose_car_str));
            return;
        }
        // The end time is derived as the current hour with minutes cleared, plus 1 + applyHours.
        // For example, at 14:37 with 2 hours: 14:00 + 3 = 17:00. At 23:30 with 2 hours, Calendar
        // rolls over to 02:00 of the next day.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.MINUTE, 0);
        end.add(Calendar.HOUR_OF_DAY, 1 + applyHours);
        StartApplyCarParams params = new StartApplyCarParams();
        // fillUser's result is ignored here because checkLogin has already passed.
        UserManager.fillUser(params);
        params.setCarId(chosenCar.getCarId());
        params.setStartRailId(chosenCar.getRailId());
        // The duration is sent as a whole number of hours in text, for example "2".
        params.setApplyUseTime(String.valueOf(applyHours));
        // Seconds are not cleared, but the pattern stops at minutes, so the end is sent as a whole
        // hour, for example "… 17:00".
        params.setApplyEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(end.getTime()));
        final BaseActivity activity = (BaseActivity) getActivity();
        // The toasts in the callbacks below use the application context, not the activity.
        final Context context = activity.getApplicationContext();
        activity.showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(params, ApiConstants.START_APPLY_CAR_URL, BaseResponse.class,
                new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        activity.dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            ToastUtils.showToast(context, context.getString(R.string.tab_apply_submited_str));
                            // After a successful submit, the view switches to the applications
                            // tab, which also reloads that list.
                            showList(true);
                        } else if (response != null) {
                            ToastUtils.showToast(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        // The base class's error handling runs first, then the dialog is closed
                        // and a generic network message is shown.
                        super.onError(error, message);
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast(context, context.getString(R.string.network_error_message));
                    }
                });
    }

    /**
     * Loads the company's cars into the car adapter. When fillUser reports false, no request is
     * sent. A failed response leaves the current rows unchanged.
     */
    private void loadCars() {
        BaseRequestParams params = new BaseRequestParams();
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.COMPANY_CARS_URL, CompanyCarsResponse.class,
                new ResultCallBack<CompanyCarsResponse>() {
                    @Override
                    public void onDataReturn(CompanyCarsResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            carAdapter.setData(response.getData());
                            carAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Called from tab switches, view creation, showing the fragment again and three of the
     * listeners. Each call sends a fresh request. Only a successful reply replaces the rows.
     */
    private void loadApplications() {
        BaseRequestParams params = new BaseRequestParams();
        if (!UserManager.fillUser(params)) {
            return;
        }
        NetworkManager.getInstance().sendRequest(params, ApiConstants.APPLY_USE_CAR_LIST_URL, ApplyUseCarListResponse.class,
                new ResultCallBack<ApplyUseCarListResponse>() {
                    @Override
                    public void onDataReturn(ApplyUseCarListResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            applicationAdapter.setData(response.getData());
                            applicationAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /** True when a user is signed in; otherwise the main page asks for a sign-in. */
    private boolean checkLogin() {
        // Returns false both when the sign-in prompt is shown and when no login checker is
        // registered to show it.
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        if (AppDataManager.getInstance().getOnLoginCheckerLister() != null) {
            AppDataManager.getInstance().getOnLoginCheckerLister().checkoutLogin();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a newer fragment's listener, set after this one, from being
        // cleared.
        if (AppDataManager.getInstance().getOrderChangedListener() == orderChangedListener) {
            AppDataManager.getInstance().setOrderChangedListener(null);
        }
        // The multi-listener entries are removed unconditionally, since removing leaves other
        // registrations alone.
        AppDataManager.getInstance().removeBOrderUseCarListener(bOrderUseCarListener);
        AppDataManager.getInstance().removeOnLogoutListener(logoutListener);
        if (OrderManager.getInstance().getOrderUpdateListener() == orderUpdateListener) {
            OrderManager.getInstance().setOrderUpdateListener(null);
        }
    }
}
