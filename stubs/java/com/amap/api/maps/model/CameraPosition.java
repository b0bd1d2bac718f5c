// Stand-in for the AMap SDK's CameraPosition: where the map's camera looks (its target) and how
// close (its zoom level).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
