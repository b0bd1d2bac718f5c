package com.valvavo.ucarselfdrive.bean;

/**
 * One car model in the long-rent choice list: its price for the asked period and whether it can
 * still be booked.
 */
public class LongRentCarInfo {

    private String carTypeId;
    private String carName;
    /** Distance allowed in the period, e.g. "3000". */
    private String distanceLimted;
    /** Rent for the asked period, as shown, e.g. "￥9600/3个月". */
    private String rentPrice;
    /** True when no car of the model is left for the period. */
    private boolean noCanCanBook;

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCarName() {
        return carName;
    }

    public String getDistanceLimted() {
        return distanceLimted;
    }

    /**
     * The price is already formatted for display with currency and period, so don't parse it as a
     * number.
     */
    public String getRentPrice() {
        return rentPrice;
    }

    /**
     * True means the model is not bookable. False, the default when unset, means it can be booked.
     */
    public boolean isNoCanCanBook() {
        return noCanCanBook;
    }
}
