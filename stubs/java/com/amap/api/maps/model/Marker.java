// Stand-in for the AMap SDK's Marker: a point drawn on the map, made by AMap.addMarker from its
// MarkerOptions. The marker keeps what the stand-in map draws (position,
// icon, title), the object the code tied to it, whether it is visible and whether its info window
// (its title over the icon) is open.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options = new MarkerOptions();
    private Object object;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by AMap.addMarker; later changes to the options given do not move the marker. */
    public Marker(MarkerOptions from) {
        options.anchor(from.getAnchorU(), from.getAnchorV()).position(from.getPosition()).title(from.getTitle())
                .snippet(from.getSnippet()).icon(from.getIcon());
    }

    /** What the marker shows now. */
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The view is not redrawn here, so the change shows only at its next redraw; the SDK redraws
     * at once.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off the map. */
    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Draws this marker over the others; nothing is drawn here. */
    public void setToTop() {
    }
}
