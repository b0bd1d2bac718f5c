package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;

/**
 * The main page: what the panels, lists and screens ask of it while a car is chosen, booked, used and returned.
 */
public interface UseCarListener extends OnFacilitySelectListener {
    void onChooseCar(CarStation station);

    void onCancleChooseCar();

    void onBookCarSucess(SibmitBookingResponse response);

    void onStartUseCar(Car car);

    /**
     * status "1" when the deposit was frozen, "0" when not; type 1 for an order just booked, 2
     * otherwise, as UserDataHelper.handlePreAuthorOrder sends them.
     */
    void onPreAuthor(String status, int type);

    void onStartUseCarForBOrder(Activity activity, Car car, CarOperatorHelp.OnStartUseCarListener listener);

    void onCancleOrder(Order order);

    void onReturnCar();

    void onReturnCarSucess();

    void onOrderPaySucess();

    void onCleanCurrentOrder();

    void onUnionPreAuthorBookCarSucess();

    void resetMainPageStatus(int status);
}
