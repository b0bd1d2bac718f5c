package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cars of one station (or the one car asked for when it stands outside a station).
 */
public class CarStationCarsInfo implements Serializable {

    /**
     * carList is returned as is, not copied, so a caller's changes to the list show up in this
     * object.
     */
    private String railId;
    private ArrayList<Car> carList;

    public String getRailId() {
        return railId;
    }

    public ArrayList<Car> getCarList() {
        return carList;
    }
}
