// Stand-in for the AMap SDK's AMapLocationClient, the device's location service: its fix is the
// position set below (tests and Start may set another, also while a screen is open).
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Where the device is; default: Tiananmen Square, Beijing. */
    public static double fixLatitude = 39.908692;
    public static double fixLongitude = 116.397477;

    /** How often a started client reports a fix: the SDK's default for continuous location. */
    private static final long INTERVAL = 2000;

    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(getLastKnownLocation());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts locating: the listener hears a fix at once and then every 2 s, on the main looper, as
     * the SDK's listeners do.
     */
    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    /**
     * Always the set position here; the AMap SDK returns its last cached fix, or null.
     */
    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(fixLatitude);
        location.setLongitude(fixLongitude);
        return location;
    }
}
