package com.valvavo.ucarselfdrive.manager;

/**
 * Asked to (re)start the booking countdown of the current order.
 */
public interface CountDownTimeUpdateListener {
    /**
     * There is no argument: the countdown is always the current order's.
     */
    void onCountDownTimeUpdate();
}
