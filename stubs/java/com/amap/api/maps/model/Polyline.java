// Stand-in for the AMap SDK's Polyline: a line drawn on the map, made by AMap.addPolyline. The
// line keeps its points, and is no longer drawn once removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private boolean visible = true;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Takes the line off the map. */
    public void remove() {
        visible = false;
    }
}
