package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A rent period as the availability calendar takes and gives it: dates "yyyy-MM-dd", the pick
 * time "HH:mm", and the activity and delivery/pick-up choices that go with it.
 */
public class RentCarTimeInfo implements Serializable {

    private String activityId;
    private String startDate;
    private String endDate;
    private String pickTime;
    private String sendCarService;
    private String takeCarService;

    /**
     * activityId and the two service choices have setters only; they travel with the period but
     * are not read here.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The date is text in "yyyy-MM-dd". Nothing here checks the format or that the end comes after
     * the start.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPickTime() {
        return pickTime;
    }

    /**
     * The pick time is 24-hour "HH:mm", e.g. "09:30".
     */
    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }
}
