// Stand-in for the AMap SDK's Projection: converts between map points and screen pixels of a map
// view whose camera looks at `target` with zoom `zoom` (Web Mercator, 256-pixel tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /**
     * The camera here has no tilt or bearing, so this is a plain offset; the SDK's projection
     * accounts for both.
     */
    public Projection(LatLng target, float zoom, int width, int height) {
        this.worldSize = 256 * Math.pow(2, zoom);
        this.centerX = worldX(target.longitude, worldSize);
        this.centerY = worldY(target.latitude, worldSize);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + worldX(point.longitude, worldSize) - centerX),
                (int) Math.round(height / 2.0 + worldY(point.latitude, worldSize) - centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        return new LatLng(latitude(y, worldSize), longitude);
    }

    /** Pixels from the world's west edge, for a world worldSize pixels wide. */
    static double worldX(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    /** Pixels from the world's north edge, for a world worldSize pixels high. */
    static double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double latitude(double worldY, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * worldY / worldSize)));
    }
}
