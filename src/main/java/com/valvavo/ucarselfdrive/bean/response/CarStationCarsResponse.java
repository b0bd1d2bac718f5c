package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;

/**
 * The cars of the station asked for.
 */
public class CarStationCarsResponse extends BaseResponse {

    /**
     * The station's cars come wrapped in a CarStationCarsInfo, not as a bare list.
     */
    private CarStationCarsInfo data;

    public CarStationCarsInfo getData() {
        return data;
    }
}
