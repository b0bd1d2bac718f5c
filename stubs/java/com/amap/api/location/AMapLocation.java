// Stand-in for the AMap SDK's AMapLocation: a position fix of the device.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
