package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;

/**
 * Told the rent period chosen in the availability calendar.
 */
public interface OnLongRentTimeSelectListener {
    /**
     * longRentTimeInfo holds the period picked in the calendar.
     */
    void onTimeSelected(RentCarTimeInfo longRentTimeInfo);
}
