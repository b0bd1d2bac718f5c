package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Books a car (carId) of a station (railId, "" for a car outside any station).
 */
public class BookCarRequest extends BaseRequestParams {

    private String carId;
    /**
     * For a car outside any station, set this to "", not left unset.
     */
    private String railId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
