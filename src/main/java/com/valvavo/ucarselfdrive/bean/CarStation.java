package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.StringUtils;

import java.io.Serializable;

/**
 * One map marker: either a station or a single car outside any station. Serializable, so it can
 * travel in an Intent extra.
 */
public class CarStation implements Serializable {

    private String railId;
    private String carId;

    public String getRailId() {
        return railId;
    }

    /**
     * Changing the rail id also changes the marker key returned by getCarUniqueId.
     */
    public void setRaildId(String railId) {
        this.railId = railId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /** The key of the car marker: the station's rail id, or the car id for a car outside a station. */
    public String getCarUniqueId() {
        // A station keeps a single marker whatever cars it holds. A car outside a station gets its
        // own marker, keyed by the car.
        return StringUtils.isEmpty(railId) ? carId : railId;
    }

    /** The station's name, or the plate of a car outside a station; the marker's title. */
    private String name;
    /** Where the station (or the car) is, decimal degrees as strings. */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    // what the station's map marker shows (read by CarStationCluster)
    private boolean carStation;
    /**
     * The count shown on the station's marker.
     */
    private int carNumber;
    private boolean arcfoxCar;
    private boolean companyCar;
    private boolean activityCar;
    /**
     * Set from outside with no getter here; read by CarStationCluster along with the fields above.
     */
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
