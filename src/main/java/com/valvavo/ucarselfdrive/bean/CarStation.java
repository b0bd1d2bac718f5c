package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CarStation implements Serializable {

    private String railId;
    private String carId;

    public String getRailId() {
        return railId;
    }

    public void setRaildId(String railId) {
        this.railId = railId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    // what the station's map marker shows (read by CarStationCluster)
    private boolean carStation;
    private int carNumber;
    private boolean arcfoxCar;
    private boolean companyCar;
    private boolean activityCar;
    private int partInfoNumberViewWidth;

    public boolean isCarStation() {
        return carStation;
    }

    public int getCarNumber() {
        return carNumber;
    }

    public boolean isArcfoxCar() {
        return arcfoxCar;
    }

    public boolean isCompanyCar() {
        return companyCar;
    }

    public boolean isActivityCar() {
        return activityCar;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }
}
