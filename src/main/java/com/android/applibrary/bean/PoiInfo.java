/*
 * Plain holder filled through its setters and read back through its getters; nothing is checked,
 * the texts stay null and the coordinates 0 until set.
 */
package com.android.applibrary.bean;

/**
 * A place picked in the place search: its name, address and position.
 */
public class PoiInfo {

    private String poiTitle;
    private String poiAddress;
    /**
     * Kept as doubles with no range enforced, so any value set is returned unchanged.
     */
    private double poiLat;
    private double poiLon;

    public String getPoiTitle() {
        return poiTitle;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLon() {
        return poiLon;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLon(double poiLon) {
        this.poiLon = poiLon;
    }
}
