package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.WalkRouteResult;

/**
 * Told the walking route to the booked car.
 */
public interface WalkRouteListener {
    /**
     * code is the route search's result code, passed on as the search gave it.
     */
    void onWalkRouteSearched(WalkRouteResult result, int code);
}
