package com.android.applibrary.manager;

import android.graphics.Point;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.bean.LastLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's location, from the location service, and the addresses of map points, from the
 * geocoder; moves the camera of the map a BaseMapActivity hands it.
 */
public class LocationAndMapManager {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static LocationAndMapManager instance;

    /** How long a camera move takes (the SDK's default), in milliseconds. */
    private static final long MOVE_DURATION = 250;

    /**
     * One client for the whole app. The constructor sets its listener, so every fix goes through
     * onNewLocation.
     */
    private AMapLocationClient locationClient = new AMapLocationClient();
    private AMap map;
    /** How many pixels above the map view's centre the point the camera moves to shows. */
    private int mapOffset;
    private List<LocationChangeListener> locationChangeListeners = new ArrayList<LocationChangeListener>();
    private OnLocationAndAddressUpdatedListener onLocationAndAddressUpdatedListener;

    public static synchronized LocationAndMapManager getInstance() {
        if (instance == null) {
            instance = new LocationAndMapManager();
        }
        return instance;
    }

    /**
     * Private, so the only instance comes from getInstance and only one listener is ever set on
     * the client.
     */
    private LocationAndMapManager() {
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onNewLocation(location);
            }
        });
    }

    /**
     * Takes a fix of the user's position: the location change listeners hear it, then the
     * location and address listener hears it and, once looked up, its address.
     */
    public void startLocation() {
        locationClient.startLocation();
    }

    private void onNewLocation(AMapLocation location) {
        // A copy: a listener may remove itself when it hears the fix.
        for (LocationChangeListener listener : new ArrayList<LocationChangeListener>(locationChangeListeners)) {
            listener.onLocationChanged(location);
        }
        // Without this listener the address lookup is skipped entirely.
        if (onLocationAndAddressUpdatedListener != null) {
            onLocationAndAddressUpdatedListener.onLocationUpdated(location);
            // Each fix starts its own lookup, on a search object of its own.
            regeocodeSearch(new LatLonPoint(location.getLatitude(), location.getLongitude()), new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Checked again because the listener may have been cleared or replaced while
                    // the lookup ran. A replacement hears the address of a fix it was not told
                    // about.
                    if (onLocationAndAddressUpdatedListener != null) {
                        onLocationAndAddressUpdatedListener.onAddressUpdated(getAddress(result));
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                }
            });
        }
    }

    public void addLocationChangeListener(LocationChangeListener listener) {
        locationChangeListeners.add(listener);
    }

    public void removeLocationChangeListener(LocationChangeListener listener) {
        locationChangeListeners.remove(listener);
    }

    public void setOnLocationAndAddressUpdatedListener(OnLocationAndAddressUpdatedListener listener) {
        onLocationAndAddressUpdatedListener = listener;
    }

    /**
     * The map whose camera the moves below move.
     */
    public void setMap(AMap map) {
        this.map = map;
    }

    /**
     * Later camera moves show their point offsetY pixels above the map view's centre.
     */
    public void offsetMap(int offsetY) {
        // 0, the default, keeps the point at the view's centre.
        mapOffset = offsetY;
    }

    /**
     * Moves the camera to latLng at zoom; the callback (may be null) hears when the move ends.
     */
    public void moveCamera(LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        // The camera looks mapOffset pixels below the point, so that the point shows that far
        // above the centre.
        LatLng target = new Projection(latLng, zoom, 0, 0).fromScreenLocation(new Point(0, mapOffset));
        // Needs setMap first; with no map set, this call throws.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom), MOVE_DURATION, callback);
    }

    /**
     * Moves the camera to the user's last position at zoom.
     */
    public void moveToCurrentLocation(AMap.CancelableCallback callback, float zoom) {
        // Uses the last fix as it stands; no new fix is taken here.
        AMapLocation location = locationClient.getLastKnownLocation();
        moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), zoom, callback);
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
        // This lookup waits for its answer, unlike regeocodeSearch, which answers through a
        // listener.
        String address = new GeocodeSearch().getFromLocation(point).getFormatAddress();
        return new LocationInfo(new LatLng(location.getLatitude(), location.getLongitude()), address);
    }

    /**
     * Looks up the address of a point; the listener hears the answer on the main thread.
     */
    public void regeocodeSearch(LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        // A new search object for each call, so concurrent lookups do not replace each other's
        // listener.
        GeocodeSearch geocodeSearch = new GeocodeSearch();
        geocodeSearch.setOnGeocodeSearchListener(listener);
        geocodeSearch.getFromLocationAsyn(point);
    }

    public String getAddress(RegeocodeResult result) {
        // The result and its address must not be null; neither is checked here.
        return result.getRegeocodeAddress().getFormatAddress();
    }

    /**
     * Heard on every fix, before the location and address listener.
     */
    public interface LocationChangeListener {
        void onLocationChanged(AMapLocation location);
    }

    /**
     * On each fix, onLocationUpdated comes first. onAddressUpdated follows once that fix's address
     * has been found.
     */
    public interface OnLocationAndAddressUpdatedListener {
        void onLocationUpdated(AMapLocation location);

        void onAddressUpdated(String address);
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
