package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * Starts using the car of the current order once the photos before use are done, and hears how the start ended.
 */
public interface StartUseCarListener {
    /**
     * Asked to start the car of the current order; the outcome comes back through the two methods
     * below.
     */
    void onStartUseCar(Car car);

    void onStartUseCarSucess();

    void onStartUseCarFiald();
}
