package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A parking site near the place the list was asked for.
 */
public class PartSite implements Serializable {

    private String id;
    private String name;
    /** Metres from the place the list was asked for, as an integer string. */
    private String distance;
    /** Parking spaces in all and free ones, as integer strings. */
    private String parkingSpaceNum;
    private String parkingSpaceSurplusNum;
    /** False when the site cannot be used now; its marker is greyed. */
    private boolean canUse;
    /** Tags shown on the marker: limited access, public car park. */
    private boolean limit;
    private boolean isPublic;
    /** Where the site is, decimal degrees as strings. */
    private String latitude;
    private String longitude;

    // how the site's map marker is drawn (set by MarkerIconFactory)
    private float partAnchorX;
    private int partInfoNumberViewWidth;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getParkingSpaceNum() {
        return parkingSpaceNum;
    }

    /**
     * Both counts are text; parse them before comparing. "0" free of "20" means the site is full.
     */
    public String getParkingSpaceSurplusNum() {
        return parkingSpaceSurplusNum;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isLimit() {
        return limit;
    }

    /**
     * The field itself is named isPublic, so the getter is isPublic(), not isIsPublic().
     */
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * The coordinates are text. Double.parseDouble throws on null, so check before parsing.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The anchor is 0 until setPartAnchorX() has run.
     */
    public float getPartAnchorX() {
        return partAnchorX;
    }

    public void setPartAnchorX(float partAnchorX) {
        this.partAnchorX = partAnchorX;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }
}
