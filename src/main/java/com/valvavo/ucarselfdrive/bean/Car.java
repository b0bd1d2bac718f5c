/*
 * Holds one car as the server sends it, with its numbers kept as strings that callers parse. Only
 * railId and address can be changed after loading. It is Serializable, so it can travel inside the
 * Serializable CarStationCarsInfo and in intent extras.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class Car implements Serializable {

    private String carId;
    /**
     * The station the car stands at; setRaildId replaces it.
     */
    private String railId;
    private String plateNum;
    /** Metres from the place the list was asked for, as an integer string. */
    private String distance;
    /** Battery level in percent, as an integer string. */
    private String power;
    /**
     * A string like the other numbers here, parsed by callers where needed.
     */
    private String leftKm;
    private String carImgUrl;
    private String address;
    private String carTypeName;
    /**
     * Latitude and longitude stay strings here; callers convert them before any map or distance
     * use.
     */
    private String latitude;
    private String longitude;
    private boolean bluetooth;
    /** The number of the car's on-board device. */
    private String deviceNum;

    public String getCarId() {
        return carId;
    }

    public String getRailId() {
        return railId;
    }

    public void setRaildId(String railId) {
        this.railId = railId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getPower() {
        return power;
    }

    public String getLeftKm() {
        return leftKm;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns the bluetooth field, though the name does not follow the is/get pattern.
     */
    public boolean supportBluetooth() {
        return bluetooth;
    }

    public String getDeviceNum() {
        return deviceNum;
    }
}
