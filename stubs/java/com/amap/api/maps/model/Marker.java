// Stand-in for the AMap SDK's Marker: a point drawn on the map. The stand-in map draws nothing and
// opens no info windows.
package com.amap.api.maps.model;

public class Marker {

    /** Draws this marker over the others; nothing is drawn here. */
    public void setToTop() {
    }

    public boolean isInfoWindowShown() {
        return false;
    }
}
