/*
 * Builds a LeftCheckedItemView from an attribute set with LeftCheckedItemView00 set to "true" and
 * checks it. The iv1 icon's background must then have been created from filter_item_choosed.
 */
package com.vallalia.view;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LeftCheckedItemViewTest {

    @Test
    public void checkedSingleModeItemShowsTheChosenMark() {
        LeftCheckedItemView item = new LeftCheckedItemView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.LeftCheckedItemView00, "true").build());

        item.setChecked(true);

        ImageView icon = item.findViewById(R.id.iv1);
        // The shadow records which resource id the drawable came from, so the check compares ids
        // rather than pixels.
        assertEquals(R.drawable.filter_item_choosed, Shadows.shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
