package com.valvavo.ucarselfdrive.manager;

/**
 * Asked to load the booked car's information again.
 */
public interface CarInfoUpdateListener {
    /**
     * Takes no arguments; implementers look up the booked car themselves.
     */
    void updataCarInfo();
}
