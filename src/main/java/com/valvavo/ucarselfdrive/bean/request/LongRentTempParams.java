/*
 * Keeps the choices of a long-rent order being put together in one object that Java serialization
 * can write and read back. The begin time, car model, months and city operator have both getters
 * and setters. The stores and the delivery and return fields have getters only, so nothing in this
 * class sets them, and they read null unless whatever builds the object fills them.
 */
package com.valvavo.ucarselfdrive.bean.request;

import java.io.Serializable;

/**
 * A long-rent order in the making ("long_rent_temp_params"): city, car model, start and months,
 * and where the car is handed over and given back ("1": at the user's place, with its GPS point,
 * place and name; otherwise at the store railId / endRailId).
 */
public class LongRentTempParams implements Serializable {

    /**
     * All values are strings kept exactly as given. Nothing here parses the begin time or checks
     * that months is a positive count.
     */
    private String beginTime;
    private String carTypeId;
    private String months;
    private String cityOperatorId;
    private String railId;
    private String endRailId;
    private String sendCarService;
    /**
     * The GPS, place and name fields are independent of the service mark. Nothing here clears them
     * when the mark is not "1".
     */
    private String sendCarServiceGps;
    private String sendCarServicePlace;
    private String sendCarServiceGpsName;
    private String takeCarService;
    private String takeCarServiceGps;
    private String takeCarServicePlace;
    private String takeCarServiceGpsName;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getRailId() {
        return railId;
    }

    public String getEndRailId() {
        return endRailId;
    }

    public String getSendCarService() {
        return sendCarService;
    }

    public String getSendCarServiceGps() {
        return sendCarServiceGps;
    }

    public String getSendCarServicePlace() {
        return sendCarServicePlace;
    }

    public String getSendCarServiceGpsName() {
        return sendCarServiceGpsName;
    }

    public String getTakeCarService() {
        return takeCarService;
    }

    public String getTakeCarServiceGps() {
        return takeCarServiceGps;
    }

    public String getTakeCarServicePlace() {
        return takeCarServicePlace;
    }

    public String getTakeCarServiceGpsName() {
        return takeCarServiceGpsName;
    }
}
