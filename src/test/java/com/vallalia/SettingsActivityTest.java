/*
 * Robolectric test of the settings screen. It checks which rows are visible, then flips the
 * image-swap switch. It expects the new state to reach both the stored "autoSwapImage" preference
 * and the static flag on SettingsFragment.
 */
package com.vallalia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.preference.driver.R;
import com.vallalia.utils.DataUtils;
import com.vallalia.view.OnOffButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** QUN-16: the settings page shows its rows, hides the push section in this build, and keeps the image-swap choice. */
    @Test
    public void showsRowsAndKeepsImageSwapChoice() {
        SettingsActivity page = Robolectric.setupActivity(SettingsActivity.class);
        OnOffButton swap = page.findViewById(R.id.oo_btn1);
        assertTrue(swap.isShown());
        assertTrue(page.findViewById(R.id.itemClearMapCache).isShown());
        assertFalse(page.findViewById(R.id.oo_btn4).isShown());

        // Inverting whatever the starting state is makes both checks below meaningful whether the
        // stored default is on or off.
        swap.setChecked(!swap.isChecked());
        assertTrue(DataUtils.getPreferences("autoSwapImage", false) == swap.isChecked());
        assertTrue(SettingsFragment.autoSwapImage == swap.isChecked());
    }
}
