/*
 * Robolectric tests of CarStationCluster, which groups car-station markers into one map marker.
 * Each test places stations at pixel offsets from the centre of a fixed projection and converts
 * them back to map points. It then checks the cluster's bounds, the merged marker's title, snippet
 * and position, its car flags, and the count badge view.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.utils.DensityUtils;
import com.bjev.szwl.greengo.R;
import com.google.gson.Gson;
import com.valvavo.ucarselfdrive.bean.CarStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarStationClusterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // a 1080x1920 map at zoom 16; station A is at its centre
    private final Projection projection = new Projection(new LatLng(39.908692, 116.397477), 16, 1080, 1920);

    /**
     * Puts a marker dx, dy pixels from the screen centre (540, 960), so tests can state distances
     * in pixels; the title and snippet both carry the name.
     */
    private MarkerOptions stationMarker(String title, int dx, int dy) {
        return new MarkerOptions().title(title).snippet(title)
                .position(projection.fromScreenLocation(new Point(540 + dx, 960 + dy)));
    }

    /**
     * Gson's fromJson reads leniently, so short JSON with unquoted keys such as {carNumber:2} is
     * accepted.
     */
    private static CarStation station(String json) {
        return new Gson().fromJson(json, CarStation.class);
    }

    /**
     * An inclusive check on both axes, with no wrap across the 180° meridian.
     */
    private static boolean contains(LatLngBounds bounds, LatLng point) {
        return bounds.southwest.latitude <= point.latitude && point.latitude <= bounds.northeast.latitude
                && bounds.southwest.longitude <= point.longitude && point.longitude <= bounds.northeast.longitude;
    }

    @Test
    public void stationsWithin28dpOnScreenFallInTheClusterAndFartherOnesStayApart() {
        // 28 dp converted to pixels for the test screen's density; each distance below is measured
        // in these pixels.
        int pad = DensityUtils.dip2px(context, 28);
        CarStationCluster cluster = new CarStationCluster(context, stationMarker("A", 0, 0),
                station("{carNumber:2}"), projection);
        LatLngBounds bounds = cluster.getBounds();

        // Half the padding diagonally lies inside the bounds: for example, pad 28 gives offsets
        // (14, -14) here and (-14, 14) on the next line.
        assertTrue(contains(bounds, stationMarker("B", pad / 2, -pad / 2).getPosition()));
        assertTrue(contains(bounds, stationMarker("B", -pad / 2, pad / 2).getPosition()));
        // Twice the padding east, or north (a negative y is up the screen), lies outside, so the
        // bounds do not reach that far.
        assertFalse(contains(bounds, stationMarker("C", 2 * pad, 0).getPosition()));
        assertFalse(contains(bounds, stationMarker("C", 0, -2 * pad).getPosition()));
    }

    @Test
    public void joinedStationsMakeOneMarkerAtTheirMidpointWithTheirFlagsAndABadge() {
        MarkerOptions a = stationMarker("A", 0, 0);
        MarkerOptions b = stationMarker("B", 10, 10);
        // A is a car station with an Arcfox car; B, added below, brings a company car, so the
        // merged cluster should carry both flags.
        CarStationCluster cluster = new CarStationCluster(context, a,
                station("{carStation:true,carNumber:2,arcfoxCar:true}"), projection);
        cluster.updateCluster();
        // one car station: its own title, no count badge
        assertEquals("A", cluster.getMarkerOptions().getTitle());
        assertEquals(View.GONE, cluster.createCountView(2).findViewById(R.id.ll_car_station_number_layout).getVisibility());

        // B sits 10 px right of and 10 px below A.
        cluster.addStation(b, station("{carNumber:3,companyCar:true}"));
        cluster.updateCluster();

        assertEquals(2, cluster.getSize());
        // Once a second station has joined, the cluster no longer reports itself as first.
        assertFalse(cluster.isFirst());
        assertTrue(cluster.hasArcfoxCar() && cluster.hasCompanyCar());
        assertFalse(cluster.hasActivityCar());
        // The merged title is "Cluster_" plus the size, then each title followed by a comma; the
        // snippet puts each title on its own line.
        assertEquals("Cluster_2A,B,", cluster.getMarkerOptions().getTitle());
        assertEquals("A\nB\n", cluster.getMarkerOptions().getSnippet());
        // The marker sits at the plain average of the two positions, checked to 1e-9 degrees.
        LatLng middle = cluster.getMarkerOptions().getPosition();
        assertEquals((a.getPosition().latitude + b.getPosition().latitude) / 2, middle.latitude, 1e-9);
        assertEquals((a.getPosition().longitude + b.getPosition().longitude) / 2, middle.longitude, 1e-9);
        // With two stations the number layout is shown, unlike the single-station case above.
        assertEquals(View.VISIBLE, cluster.createCountView(5).findViewById(R.id.ll_car_station_number_layout).getVisibility());
    }

    @Test
    public void countsOfAHundredOrMoreShowAs99Plus() {
        CarStationCluster cluster = new CarStationCluster(context, stationMarker("A", 0, 0),
                station("{carNumber:100}"), projection);

        // A count of 100 is capped: the number reads 99 and a plus sign appears.
        View view = cluster.createCountView(100);
        assertEquals("99", ((TextView) view.findViewById(R.id.tv_car_number)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_plus_symbol).getVisibility());

        // 99 is the largest count shown as it is, with no plus sign.
        view = cluster.createCountView(99);
        assertEquals("99", ((TextView) view.findViewById(R.id.tv_car_number)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_plus_symbol).getVisibility());
    }
}
