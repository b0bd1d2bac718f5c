package com.valvavo.ucarselfdrive.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * A company car the user may apply to use: where it stands ({"latitude", "longitude"}) and
 * whether it is rented out or in maintenance.
 */
public class ApplyCarInfo {

    private String carId;
    /** The station the car stands at ("" outside a station). */
    private String railId;
    private String plateNum;
    private String carTypeName;
    /**
     * The car's own position, kept apart from its station (railId).
     */
    private LatLonPoint carLocation;
    private boolean inRentMode;
    /**
     * Independent flags; both may be true at once.
     */
    private boolean inMaintionMode;

    public String getCarId() {
        return carId;
    }

    public String getRailId() {
        return railId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public LatLonPoint getCarLocation() {
        return carLocation;
    }

    public boolean isInRentMode() {
        return inRentMode;
    }

    public boolean isInMaintionMode() {
        return inMaintionMode;
    }
}
