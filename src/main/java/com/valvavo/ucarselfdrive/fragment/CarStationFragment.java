/*
 * Lists the cars of one station passed in the arguments and books the one the user picks.
 * chosenIndex is set by chooseCar on a row click and for the first car when the view is built, and
 * it is the car bookCar sends. Each choice also hands the car to AppDataManager's parking-fee
 * listener. A successful booking goes to the main page listener, while the CarBookedListener
 * registered in onCreate and cleared in onDestroy passes a booked car on to the book-car page
 * listeners.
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
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.adapter.CarListAdapter;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.request.BookCarRequest;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.CarBookedListener;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;

/**
 * 站点车辆: the bottom panel of a station's cars ("cars", "car_station"), in the rows of the car
 * list. One car is chosen (the first at the start) and the main page shows its fee; "预约用车"
 * books it.
 */
public class CarStationFragment extends BaseFragment {

    /**
     * Set from the arguments in onCreate and never changed, so row positions and chosenIndex stay
     * valid for it.
     */
    private ArrayList<Car> cars;
    private CarStationCarsInfo carStation;
    /**
     * Defaults to 0, the car bookCar uses until a row is clicked.
     */
    private int chosenIndex;

    private TextView titleView;
    private ListView carsView;
    private CarBookedListener carBookedListener;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are read with unchecked casts; cars is used without a null check when the
        // view is built, so the caller has to supply the list.
        cars = (ArrayList<Car>) getArguments().getSerializable("cars");
        carStation = (CarStationCarsInfo) getArguments().getSerializable("car_station");

        // a booking made from this panel also closes the facilities list
        carBookedListener = new CarBookedListener() {
            @Override
            public void onCarBookedSucess(Order order) {
                // Every registered book-car page listener is told, in the order AppDataManager
                // returns them.
                for (OnBookCarPageDataNoticeListener listener : AppDataManager.getInstance().getOnBookCarPageDataNoticeListeners()) {
                    listener.onBookCarSucess();
                }
            }
        };
        AppDataManager.getInstance().setCarBookedListener(carBookedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_station_layout, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_panel_title);
        carsView = (ListView) view.findViewById(R.id.lv_station_cars);

        CarListAdapter adapter = new CarListAdapter(getActivity());
        adapter.setData(cars);
        carsView.setAdapter(adapter);
        carsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                chooseCar(position);
            }
        });

        view.findViewById(R.id.tv_close_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppDataManager.getInstance().getOnSlideDrawListener() != null) {
                    AppDataManager.getInstance().getOnSlideDrawListener().onDrawerClosed();
                }
            }
        });
        view.findViewById(R.id.tv_book_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookCar();
            }
        });

        // An empty station leaves the title as the layout has it, and bookCar then does nothing.
        if (!cars.isEmpty()) {
            chooseCar(0);
        }
        return view;
    }

    /** Marks the car at index as the chosen one, names it in the title and has its fee shown. */
    private void chooseCar(int index) {
        chosenIndex = index;
        Car car = cars.get(index);
        carsView.setItemChecked(index, true);
        // The position is shown one-based next to the count: the third of five rows gives 3 and 5
        // alongside the plate.
        titleView.setText(getString(R.string.car_station_title_str, car.getPlateNum(), index + 1, cars.size()));
        // The fee listener gets the car on every choice, including the automatic first one.
        if (AppDataManager.getInstance().getOnNoticeCarParkingFee() != null) {
            AppDataManager.getInstance().getOnNoticeCarParkingFee().onNotice(car);
        }
    }

    /**
     * Books the chosen car (a guest is sent to sign in first). A car someone else booked meanwhile
     * ([-2]) is given up on the main page; other refusals show the server's message.
     */
    private void bookCar() {
        // Login is checked first, so a guest only triggers the login checker and no request is
        // built.
        if (!UserManager.getInstance().isLogin()) {
            if (AppDataManager.getInstance().getOnLoginCheckerLister() != null) {
                AppDataManager.getInstance().getOnLoginCheckerLister().checkoutLogin();
            }
            return;
        }
        if (cars.isEmpty()) {
            return;
        }
        Car car = cars.get(chosenIndex);
        BookCarRequest request = new BookCarRequest();
        UserManager.fillUser(request);
        request.setCarId(car.getCarId());
        // The booking names both the chosen car and this station's rail id.
        request.setRailId(carStation.getRailId());

        // the answer may come after the panel has gone: it uses the page and the app context
        final BaseActivity activity = (BaseActivity) getActivity();
        final Context context = activity.getApplicationContext();
        // The dialog is dismissed on every callback path.
        activity.showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(request, ApiConstants.SUBMIT_BOOKING_URL, SibmitBookingResponse.class,
                new ResultCallBack<SibmitBookingResponse>() {
                    @Override
                    public void onDataReturn(SibmitBookingResponse response) {
                        activity.dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            if (AppDataManager.getInstance().getMainPageListener() != null) {
                                AppDataManager.getInstance().getMainPageListener().onBookCarSucess(response);
                            }
                        } else if (response != null && response.getMessage() != null && response.getMessage().contains("[-2]")) {
                            if (AppDataManager.getInstance().getMainPageListener() != null) {
                                AppDataManager.getInstance().getMainPageListener().onCancleChooseCar();
                            }
                        } else if (response != null) {
                            ToastUtils.showToast(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        super.onError(error, message);
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast(context, context.getString(R.string.network_error_message));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while AppDataManager still holds this panel's listener, so one set by a
        // newer panel is kept.
        if (AppDataManager.getInstance().getCarBookedListener() == carBookedListener) {
            AppDataManager.getInstance().setCarBookedListener(null);
        }
    }
}
