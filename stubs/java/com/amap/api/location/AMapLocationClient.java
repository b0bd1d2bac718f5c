// Stand-in for the AMap SDK's AMapLocationClient, the device's location service: its fix is the
// position set below (tests and Start may set another before they open a screen).
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Where the device is; default: Tiananmen Square, Beijing. */
    public static double fixLatitude = 39.908692;
    public static double fixLongitude = 116.397477;

    private AMapLocationListener listener;

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a fix: the listener hears it on the main looper, as the SDK's listeners do.
     */
    public void startLocation() {
        final AMapLocationListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(getLastKnownLocation());
            }
        });
    }

    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(fixLatitude);
        location.setLongitude(fixLongitude);
        return location;
    }
}
