// Stand-in for the AMap SDK's PolylineOptions: what a line on the map is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** The line's width in pixels; not kept: the stand-in map draws every line alike (AMap.draw). */
    public PolylineOptions width(float width) {
        return this;
    }

    /** The line's ARGB colour; not kept, as the width. */
    public PolylineOptions color(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
