package com.android.applibrary.base;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.android.applibrary.manager.LocationAndMapManager;

/**
 * Base of the screens that show a map: the subclass assigns mapView in initView(); the map is then
 * handed to LocationAndMapManager, and once it is loaded the camera moves to the user's position.
 */
public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    /** The zoom level the camera shows the user's position with. */
    private static final float LOCATION_ZOOM = 16f;

    protected TextureMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be set by the subclass's initView, which super.onCreate has run. If
        // it is not, this throws NullPointerException.
        LocationAndMapManager.getInstance().setMap(mapView.getMap());
        mapView.getMap().setOnMapLoadedListener(this);
    }

    /**
     * Where the camera's target shows on the map view: with offset, offsetY pixels above its
     * centre (room for a panel below), else at its centre.
     */
    public void updateMapView(boolean offset, int offsetY) {
        // e.g. offset true with 200 shows the target 200 pixels above centre. offset false ignores
        // offsetY.
        LocationAndMapManager.getInstance().offsetMap(offset ? offsetY : 0);
    }

    /**
     * The map is loaded: this screen has no panel over the map, so the camera's target shows at
     * the centre; the camera moves to the user's position.
     */
    @Override
    public void onMapLoaded() {
        updateMapView(false, 0);
        LocationAndMapManager.getInstance().moveToCurrentLocation(null, LOCATION_ZOOM);
    }
}
