/*
 * Drives MySlideButton inside a resumed, visible Activity and checks its two sides. getChecked is
 * true on the left side, setChecked moves between sides silently, and taps on the left or right
 * text fire the change and side listeners only when the side changes. The thumb's position is read
 * from the end state of the slide animation on its image, so the tests can measure how far it
 * moves without drawing frames.
 */
package com.android.applibrary.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.applibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySlideButtonTest {

    private MySlideButton button;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // create() comes first, so the button can be built and placed in the activity before
        // start, resume and visible put it on screen and give it a measured size.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        button = new MySlideButton(controller.get());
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
        // A new button starts on the left, checked side.
        assertTrue(button.getChecked());
        button.setChecked(false);
        // Idling the main looper lets anything setChecked posts run before the side is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.getChecked());
        button.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.getChecked());
        assertTrue(events.isEmpty());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theThumbSlidesHalfTheTrackBeforeAndAfterTheWindowFocus() {
        button.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Half the measured width of the track background view is the distance the thumb is
        // expected to slide.
        float half = button.findViewById(R.id.tx_move_background).getMeasuredWidth() / 2f;
        assertTrue(half > 0);
        assertEquals(half, thumbEnd(), 0);

        // a button built in code, as this one, takes the focus; a tap then slides by that half
        button.onWindowFocusChanged(true);
        button.findViewById(R.id.tx_left).performClick();
        // Left and then right taps after the focus change leave the last slide ending again at
        // half the track, so gaining focus does not change the distance.
        button.findViewById(R.id.tx_right).performClick();
        assertEquals(half, thumbEnd(), 0);
    }

    @Test
    public void tapSwitchesSidesAndTellsTheListenersOnlyWhenTheSideChanges() {
        // The first right tap switches sides and fires changed, then right. The repeated right tap
        // fires nothing. The left tap switches back and fires changed, then left.
        button.findViewById(R.id.tx_right).performClick();
        assertFalse(button.getChecked());
        button.findViewById(R.id.tx_right).performClick();
        assertFalse(button.getChecked());
        button.findViewById(R.id.tx_left).performClick();
        assertTrue(button.getChecked());
        assertEquals(Arrays.asList("changed", "right", "changed", "left"), events);
    }

    /** Where the thumb's slide leaves it, in pixels from the left. */
    private float thumbEnd() {
        // The Animation set on the thumb image by the last side change.
        Animation slide = button.findViewById(R.id.img_move_tink).getAnimation();
        // Initialising with zero sizes and a start time of 0 lets the transformation at
        // getDuration give the slide's end state without drawing any frame.
        slide.initialize(0, 0, 0, 0);
        slide.setStartTime(0);
        Transformation end = new Transformation();
        slide.getTransformation(slide.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // MTRANS_X of the end matrix is the horizontal shift, in pixels, where the slide leaves
        // the thumb.
        return values[Matrix.MTRANS_X];
    }
}
