package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.DriveRouteResult;

/**
 * Told the driving route to the booked car.
 */
public interface DriveRouteListener {
    void onDrvieRouteSearched(DriveRouteResult result, int code);
}
