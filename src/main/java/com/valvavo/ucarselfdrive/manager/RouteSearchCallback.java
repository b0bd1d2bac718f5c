package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Told the routes a route search found; mode is the search mode the callback was made for (1: to the booked car).
 */
public abstract class RouteSearchCallback {

    private final int mode;

    public RouteSearchCallback(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public abstract void onBusRouteSearched(BusRouteResult result, int code, int mode);

    public abstract void onDriveRouteSearched(DriveRouteResult result, int code, int mode);

    public abstract void onWalkRouteSearched(WalkRouteResult result, int code, int mode);
}
