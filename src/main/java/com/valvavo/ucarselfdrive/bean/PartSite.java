package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A parking site near the place the list was asked for.
 */
public class PartSite implements Serializable {

    private String name;
    /** Metres from the place the list was asked for, as an integer string. */
    private String distance;
    private String parkingSpaceSurplusNum;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getParkingSpaceSurplusNum() {
        return parkingSpaceSurplusNum;
    }
}
