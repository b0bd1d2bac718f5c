// Stand-in for the AMap SDK's CameraUpdateFactory: makes camera moves (Web Mercator, 256-pixel
// tiles, as Projection).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(new CameraPosition(target, zoom));
    }

    /**
     * Looks at the middle of the bounds with the highest zoom (up to the map's maximum) that shows
     * them whole inside a width x height pixel area less padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        double zoomX = log2((width - 2.0 * padding) / (east - west));
        double zoomY = log2((height - 2.0 * padding) / (south - north));
        float zoom = (float) Math.min(Math.min(zoomX, zoomY), AMap.MAX_ZOOM_LEVEL);
        LatLng target = new LatLng(latitude((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate(new CameraPosition(target, zoom));
    }

    /** Pixels from the world's west edge at zoom 0. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    /** Pixels from the world's north edge at zoom 0. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    private static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * worldY / 256)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
