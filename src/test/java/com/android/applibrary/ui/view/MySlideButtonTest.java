package com.android.applibrary.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.applibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySlideButtonTest {

    private MySlideButton button;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        button = new MySlideButton(controller.get());
        // What a layout inflater does once it has built the button from a layout file.
        button.onFinishInflate();
        controller.get().setContentView(button);
        controller.start().resume().visible();
        button.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                events.add("changed");
            }
        });
        button.setOnSelectListener(new MySlideButton.OnSelectListener() {
            @Override
            public void leftClick() {
                events.add("left");
            }

            @Override
            public void rightClick() {
                events.add("right");
            }
        });
    }

    @Test
    public void setCheckedMovesToTheGivenSideWithoutTellingTheListeners() {
        assertTrue(button.getChecked());
        button.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.getChecked());
        button.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.getChecked());
        assertTrue(events.isEmpty());
    }

    @Test
    public void tapSwitchesSidesAndTellsTheListenersOnlyWhenTheSideChanges() {
        button.findViewById(R.id.tx_right).performClick();
        assertFalse(button.getChecked());
        button.findViewById(R.id.tx_right).performClick();
        assertFalse(button.getChecked());
        button.findViewById(R.id.tx_left).performClick();
        assertTrue(button.getChecked());
        assertEquals(Arrays.asList("changed", "right", "changed", "left"), events);
    }
}
