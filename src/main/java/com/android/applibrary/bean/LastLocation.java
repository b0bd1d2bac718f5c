package com.android.applibrary.bean;

/**
 * The last position the location service reported (0, 0 before the first fix).
 */
public class LastLocation {

    /**
     * 0 here and 0 in lastLon means no fix has arrived yet, not a real place.
     */
    private double lastLat;
    private double lastLon;

    public double getLastLat() {
        return lastLat;
    }

    public double getLastLon() {
        return lastLon;
    }

    public void setLastLat(double lastLat) {
        this.lastLat = lastLat;
    }

    public void setLastLon(double lastLon) {
        this.lastLon = lastLon;
    }
}
