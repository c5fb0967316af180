/*
 * Checks that a value above the picker's upper bound is clamped to 8, both in the getter and in
 * the text of the android.R.id.text1 view.
 */
package com.vallalia.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QNumberPickerTest {

    @Test
    public void valueAboveTheMaximumShowsTheClampedValue() {
        QNumberPicker picker = new QNumberPicker(RuntimeEnvironment.getApplication());

        // 10 is above the range a new picker accepts, so it should be clamped down rather than
        // stored as given.
        picker.setCurrentValue(10);

        assertEquals(8, picker.getCurrentValue());
        // The displayed label must follow the clamped value, not the requested 10.
        assertEquals("8", ((TextView) picker.findViewById(android.R.id.text1)).getText().toString());
    }
}
