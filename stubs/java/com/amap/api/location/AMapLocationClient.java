// Stand-in for the AMap SDK's AMapLocationClient, the device's location service: its fix is the
// position set below (tests and Start may set another before they open a screen).
package com.amap.api.location;

public class AMapLocationClient {
    /** Where the device is; default: Tiananmen Square, Beijing. */
    public static double fixLatitude = 39.908692;
    public static double fixLongitude = 116.397477;

    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(fixLatitude);
        location.setLongitude(fixLongitude);
        return location;
    }
}
