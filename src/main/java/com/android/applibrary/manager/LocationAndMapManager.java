package com.android.applibrary.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.bean.LastLocation;

/**
 * The user's location, from the location service, and the addresses of map points, from the
 * geocoder.
 */
public class LocationAndMapManager {

    private static LocationAndMapManager instance;

    private AMapLocationClient locationClient = new AMapLocationClient();

    public static synchronized LocationAndMapManager getInstance() {
        if (instance == null) {
            instance = new LocationAndMapManager();
        }
        return instance;
    }

    /**
     * The last position the location service reported.
     */
    public LastLocation getLastLocation() {
        AMapLocation location = locationClient.getLastKnownLocation();
        LastLocation lastLocation = new LastLocation();
        lastLocation.setLastLat(location.getLatitude());
        lastLocation.setLastLon(location.getLongitude());
        return lastLocation;
    }

    /**
     * The last position the location service reported, with its address.
     */
    public LocationInfo getLocationInfo() {
        AMapLocation location = locationClient.getLastKnownLocation();
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        String address = new GeocodeSearch().getFromLocation(point).getFormatAddress();
        return new LocationInfo(new LatLng(location.getLatitude(), location.getLongitude()), address);
    }

    /**
     * Looks up the address of a point; the listener hears the answer on the main thread.
     */
    public void regeocodeSearch(LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch geocodeSearch = new GeocodeSearch();
        geocodeSearch.setOnGeocodeSearchListener(listener);
        geocodeSearch.getFromLocationAsyn(point);
    }

    public String getAddress(RegeocodeResult result) {
        return result.getRegeocodeAddress().getFormatAddress();
    }

    /**
     * A position and its address.
     */
    public static class LocationInfo {
        private LatLng lastLatLng;
        private String lastAddress;

        public LocationInfo(LatLng lastLatLng, String lastAddress) {
            this.lastLatLng = lastLatLng;
            this.lastAddress = lastAddress;
        }

        public LatLng getLastLatLng() {
            return lastLatLng;
        }

        public String getLastAddress() {
            return lastAddress;
        }
    }
}
