/*
 * Builds MainActivity under Robolectric on a 360x640dp xxhdpi screen and hands the controller to
 * Steps, which runs a short script of commands against the page. The test then reads the result
 * straight from the views and singletons: tab captions from the TabLayout, the AMap camera, the
 * marker map held by DataAndMarkerManager and the drawer's lock mode. setUp gets a server from
 * Steps.backend() and tearDown stops it, so each test gets its own server for its lifetime.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.android.applibrary.ui.mytablayout.tablayout.TabLayout;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.Steps;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main page as the start command opens it: the first-run guide, then the page on the user's
 * place (the location stand-in's fix at Tiananmen) with the operator's tabs and the stations around.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

    /**
     * Set in setUp and stopped in tearDown; a new server is obtained for every test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Steps.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnTheUsersPlaceWithTheOperatorsTabsAndTheStations() throws Exception {
        // The script string goes to Steps.run whole, and the page is read back through
        // app.activity() rather than from the built controller.
        Steps app = new Steps(Robolectric.buildActivity(MainActivity.class).setup()).run("open;click:ib_title_left");
        MainActivity page = (MainActivity) app.activity();

        assertEquals(Arrays.asList("分时用车", "短租", "长租", "试乘试驾", "以租代售"), tabTitles(page));
        CameraPosition camera = ((TextureMapView) page.findViewById(R.id.map_view)).getMap().getCameraPosition();
        // A delta of 0 demands exactly zoom 16, while the latitude only has to agree to within
        // 1e-6 degrees.
        assertEquals(16f, camera.zoom, 0f);
        assertEquals(39.908692, camera.target.latitude, 1e-6);
        // containsAll checks only that these five ids are among the keys, so extra markers or
        // another order still pass.
        assertTrue(DataAndMarkerManager.getInstance().getCarMarkers().keySet().containsAll(Arrays.asList("R1", "R2", "R3", "C7", "C8")));
        // a guest cannot open the drawer
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) page.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
    }

    /**
     * Collects each tab's caption in index order from the tab_item_text view inside its custom
     * view, so every tab must have a custom view that holds that id.
     */
    private static List<String> tabTitles(MainActivity page) {
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString());
        }
        return titles;
    }
}
