/*
 * Plain Serializable bag of String fields with no checks: each setter stores what it gets, null
 * included, and each getter returns it unchanged, so successive screens can fill one instance and
 * pass it on whole through Java serialization.
 */
package com.valvavo.ucarselfdrive.bean.request;

import java.io.Serializable;

/**
 * What the rent tab hands on ("short_params"): city, period ("yyyy-MM-dd HH:mm:ss"), activity and
 * delivery/pick-up choices; the car-model screen adds the chosen model.
 */
public class ShortRentDataParams implements Serializable {

    private String cityOperatorId;
    private String beginTime;
    private String endTime;
    /**
     * choseActivityId, sendCarService and takeCarService have no setter here, so on a new instance
     * they stay null unless a value arrives through deserialization.
     */
    private String choseActivityId;
    private String sendCarService;
    private String takeCarService;
    private String carTypeId;
    private String limitKm;
    private String choseCarName;

    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * The period is kept as text, so nothing here checks that beginTime comes before endTime.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChoseActivityId() {
        return choseActivityId;
    }

    public String getSendCarService() {
        return sendCarService;
    }

    public String getTakeCarService() {
        return takeCarService;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getLimitKm() {
        return limitKm;
    }

    public void setLimitKm(String limitKm) {
        this.limitKm = limitKm;
    }

    public String getChoseCarName() {
        return choseCarName;
    }

    public void setChoseCarName(String choseCarName) {
        this.choseCarName = choseCarName;
    }
}
