/*
 * Runs LocationAndMapManager against a map built from a TextureMapView under Robolectric. The main
 * looper's clock is driven by hand, so animated camera moves and location fixes can be watched in
 * order. Each test records what listeners and callbacks hear in the shared events list and
 * compares the whole sequence at the end. setUp hands a fresh map to the manager. tearDown puts
 * back the offset, the address listener and the next fix's coordinates, so one test's settings do
 * not reach the next.
 */
package com.android.applibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera moves and location fixes of LocationAndMapManager, on the AMap stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAndMapManagerTest {

    private final LocationAndMapManager manager = LocationAndMapManager.getInstance();
    private final List<String> events = new ArrayList<String>();
    private AMap map;

    @Before
    public void setUp() {
        // A new map per test, so camera positions and camera listeners never carry over from
        // another test.
        map = new TextureMapView(RuntimeEnvironment.getApplication()).getMap();
        manager.setMap(map);
        // Only finished camera changes are recorded, together with their zoom, so the events show
        // when a move actually lands.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                events.add("camera " + position.zoom);
            }
        });
    }

    @After
    public void tearDown() {
        // Offset 0 and a null listener undo what the tests set; the fix coordinates go back to
        // fixed defaults, so every test starts from the same fix.
        manager.offsetMap(0);
        manager.setOnLocationAndAddressUpdatedListener(null);
        AMapLocationClient.fixLatitude = 39.908692;
        AMapLocationClient.fixLongitude = 116.397477;
    }

    /**
     * Records either the finish or the cancel under the given name, so a test can tell which of
     * two moves ran to the end.
     */
    private AMap.CancelableCallback callback(final String name) {
        return new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                events.add(name + " finished");
            }

            @Override
            public void onCancel() {
                events.add(name + " cancelled");
            }
        };
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due by then; camera
     * moves in these tests progress only as this clock moves.
     */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aMoveReachesTheCameraWhenItEndsAndANewMoveCancelsARunningOne() {
        CameraPosition before = map.getCameraPosition();
        manager.moveCamera(new LatLng(39.95, 116.30), 14f, callback("first"));
        idleFor(100);
        // After 100 ms the first move has not landed: the camera still returns the very same
        // position object as before the move.
        assertSame(before, map.getCameraPosition());

        // The second move goes to the next fix, set here, and starts while the first move is still
        // running.
        AMapLocationClient.fixLatitude = 39.99;
        AMapLocationClient.fixLongitude = 116.48;
        manager.moveToCurrentLocation(callback("second"), 16f);
        idleFor(250);

        CameraPosition after = map.getCameraPosition();
        assertEquals(39.99, after.target.latitude, 1e-9);
        assertEquals(116.48, after.target.longitude, 1e-9);
        assertEquals(16f, after.zoom, 0f);
        // The running first move is cancelled, not finished. Only one camera change lands, at the
        // second move's zoom of 16, and then the second callback hears the finish.
        assertEquals(Arrays.asList("first cancelled", "camera 16.0", "second finished"), events);
    }

    @Test
    public void anOffsetShowsThePointOfLaterMovesThatFarAboveTheCentre() {
        LatLng car = new LatLng(39.95, 116.30);
        // An offset of 100 keeps later targets 100 pixels above the centre. Projected from the
        // resulting camera target, the car comes out at (0, -100): no sideways shift and 100
        // pixels up.
        manager.offsetMap(100);
        manager.moveCamera(car, 16f, null);
        idleFor(250);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(new Point(0, -100), new Projection(camera.target, camera.zoom, 0, 0).toScreenLocation(car));

        // Offset 0 turns the offset off again, and the camera target is then the car itself.
        manager.offsetMap(0);
        manager.moveCamera(car, 16f, null);
        idleFor(250);
        assertEquals(39.95, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void aFixReachesTheListenersStillAddedThenItsAddressFollows() {
        // This listener removes itself while it is told of the first fix. The expected events
        // require that the fix still reaches the listener added after it.
        final LocationAndMapManager.LocationChangeListener leavesOnFirstFix = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                events.add("leaving " + location.getLatitude());
                manager.removeLocationChangeListener(this);
            }
        };
        LocationAndMapManager.LocationChangeListener staying = new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                events.add("staying " + location.getLatitude());
            }
        };
        manager.addLocationChangeListener(leavesOnFirstFix);
        manager.addLocationChangeListener(staying);
        // For each fix, this listener hears the location first and then the address for it.
        manager.setOnLocationAndAddressUpdatedListener(new LocationAndMapManager.OnLocationAndAddressUpdatedListener() {
            @Override
            public void onLocationUpdated(AMapLocation location) {
                events.add("updated " + location.getLongitude());
            }

            @Override
            public void onAddressUpdated(String address) {
                events.add("address " + address);
            }
        });

        AMapLocationClient.fixLatitude = 39.5;
        AMapLocationClient.fixLongitude = 116.25;
        // Each startLocation call yields one fix, which is delivered once the main looper is
        // idled.
        manager.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latitude changes for the second and third fixes, so the updated lines keep
        // 116.25 while the address follows the new latitude.
        AMapLocationClient.fixLatitude = 39.75;
        manager.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // With both change listeners gone, the third fix reaches only the address listener.
        manager.removeLocationChangeListener(staying);
        AMapLocationClient.fixLatitude = 40.0;
        manager.startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        // The address shows the position to five decimals; for example, 39.5 and 116.25 appear as
        // 39.50000 and 116.25000. The word leaving appears only once.
        assertEquals(Arrays.asList(
                "leaving 39.5", "staying 39.5", "updated 116.25", "address 位置(39.50000, 116.25000)",
                "staying 39.75", "updated 116.25", "address 位置(39.75000, 116.25000)",
                "updated 116.25", "address 位置(40.00000, 116.25000)"), events);
    }
}
