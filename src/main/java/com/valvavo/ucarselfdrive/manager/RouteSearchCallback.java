package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Told the routes a route search found, with the mode of the search (1: to the booked car).
 */
public abstract class RouteSearchCallback {

    /** mode: the search mode the caller listens for; the searches report theirs with each result. */
    public RouteSearchCallback(int mode) {
    }

    /**
     * code is the search's result code. mode names the search that produced the result, because
     * the constructor stores no mode of its own.
     */
    public abstract void onBusRouteSearched(BusRouteResult result, int code, int mode);

    public abstract void onDriveRouteSearched(DriveRouteResult result, int code, int mode);

    public abstract void onWalkRouteSearched(WalkRouteResult result, int code, int mode);
}
