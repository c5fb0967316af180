/*
 * Runs two checks on LocalifeHomeMenuButtonTop built in code with only a context. First, an id set
 * after construction must still give it a measured width above 0. Second, once disabled, a down-up
 * touch pair must not reach its click listener.
 */
package com.vallalia.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalifeHomeMenuButtonTopTest {

    @Test
    public void buttonMadeInCodeTakesTheIconOfTheIdSetAfterwards() {
        LocalifeHomeMenuButtonTop button = new LocalifeHomeMenuButtonTop(RuntimeEnvironment.getApplication());
        button.setId(R.id.mod_life_food);

        // UNSPECIFIED lets the button report its natural size, so a width above 0 shows it has
        // content for the given id.
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        assertTrue(button.getMeasuredWidth() > 0);
    }

    @Test
    public void disabledButtonIgnoresATap() {
        LocalifeHomeMenuButtonTop button = new LocalifeHomeMenuButtonTop(RuntimeEnvironment.getApplication());
        button.setId(R.id.mod_life_hotel);
        button.setEnabled(false);
        // A one-element array lets the lambda record the click, because a lambda cannot assign a
        // captured local.
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);

        // Both events are at (0,0) with time 0, forming a tap with no movement that goes straight
        // to onTouchEvent.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertFalse(clicked[0]);
    }
}
