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
        double west = Projection.worldX(bounds.southwest.longitude, 256);
        double east = Projection.worldX(bounds.northeast.longitude, 256);
        double north = Projection.worldY(bounds.northeast.latitude, 256);
        double south = Projection.worldY(bounds.southwest.latitude, 256);
        double zoomX = log2((width - 2.0 * padding) / (east - west));
        double zoomY = log2((height - 2.0 * padding) / (south - north));
        float zoom = (float) Math.min(Math.min(zoomX, zoomY), AMap.MAX_ZOOM_LEVEL);
        LatLng target = new LatLng(Projection.latitude((north + south) / 2, 256), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate(new CameraPosition(target, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
