// Stand-in for the AMap SDK's MarkerOptions: what a marker is made from.
package com.amap.api.maps.model;

public class MarkerOptions {
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * This stub stores the offsets but has no getter for them, unlike AMap's MarkerOptions, which
     * returns them through getInfoWindowOffsetX and getInfoWindowOffsetY.
     */
    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        infoWindowOffsetX = offsetX;
        infoWindowOffsetY = offsetY;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
