package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;

/**
 * The long-rent car-model screen: closed once an order is submitted, asked by its list to open a
 * model's availability calendar, or to load the list again.
 */
public interface OnLongRentCarOperatorListener {
    /**
     * Closes the model screen, as the order is already submitted.
     */
    void onOrderSubmited();

    /**
     * Opens the availability calendar for carInfo's model.
     */
    void showLongRentCarCalendar(LongRentCarInfo carInfo);

    /**
     * Loads the model list again.
     */
    void onRefresh();
}
