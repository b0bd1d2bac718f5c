package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A charging station near the place the list was asked for.
 */
public class ChargeSite implements Serializable {

    private String id;
    private String stationName;
    /** Metres from the place the list was asked for, as an integer string. */
    private String distance;
    /** Number of slow (AC) and fast (DC) charging points. */
    private String slowNum;
    private String fastNum;
    private String chargPlatform;
    private String address;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    /**
     * The distance is text. Integer.parseInt throws NumberFormatException on null or empty text,
     * so check it before parsing.
     */
    public String getDistance() {
        return distance;
    }

    public String getSlowNum() {
        return slowNum;
    }

    public String getFastNum() {
        return fastNum;
    }

    public String getChargPlatform() {
        return chargPlatform;
    }

    public String getAddress() {
        return address;
    }

    /**
     * This is the only setter, so address is the one field that can change after the object is
     * built.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Latitude and longitude are text. Double.parseDouble throws on null, so check before parsing.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
