package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * Starts using the car of the current order once the photos before use are done.
 */
public interface StartUseCarListener {

    void onStartUseCar(Car car);
}
