/*
 * Checks the order in which TabLayout tells its OnTabSelectedListener about selection changes.
 * Each callback is recorded with the tab's position, and the full list is compared. Tabs get a
 * TextView as their custom view, so a test can read a title back or tap the tab's own view.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    private Activity activity;
    private TabLayout tabLayout;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attribute set, then set as the activity's content, so the tabs sit
        // in a live view tree.
        tabLayout = new TabLayout(activity, null);
        activity.setContentView(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                events.add("selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                events.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                events.add("reselected " + tab.getPosition());
            }
        });
    }

    private TabLayout.Tab tab(String title) {
        TextView view = new TextView(activity);
        view.setText(title);
        return tabLayout.newTab().setCustomView(view);
    }

    @Test
    public void selectionTellsUnselectedThenSelectedAndReselected() {
        tabLayout.addTab(tab("A"));
        // Only B is added as selected, so the first event is selected 1; A, added first, is not
        // selected just by being first.
        tabLayout.addTab(tab("B"), true);
        tabLayout.addTab(tab("C"));
        // Moving from 1 to 0 tells unselected 1 before selected 0; picking 0 again tells only
        // reselected 0.
        tabLayout.selectTabAt(0);
        tabLayout.selectTabAt(0);
        // A tap on a tab selects it; an index outside the tabs changes nothing.
        ((View) tabLayout.getTabAt(2).getCustomView().getParent()).performClick();
        tabLayout.selectTabAt(-1);

        assertEquals(3, tabLayout.getTabCount());
        assertEquals(Arrays.asList("selected 1", "unselected 1", "selected 0", "reselected 0",
                "unselected 0", "selected 2"), events);
    }

    @Test
    public void removeAllTabsForgetsTheSelectionSilently() {
        tabLayout.addTab(tab("A"), true);
        tabLayout.addTab(tab("B"));
        // Drops the events from the two addTab calls, so only what follows removeAllTabs is
        // checked.
        events.clear();

        tabLayout.removeAllTabs();
        assertEquals(0, tabLayout.getTabCount());
        tabLayout.addTab(tab("C"), true);

        // No unselected for the removed tab; the new first tab is at position 0.
        assertEquals(Arrays.asList("selected 0"), events);
        // The custom view is the TextView from tab(), so its text is the title that was passed in.
        assertEquals("C", ((TextView) tabLayout.getTabAt(0).getCustomView()).getText().toString());
    }
}
