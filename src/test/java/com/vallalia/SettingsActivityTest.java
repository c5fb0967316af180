package com.vallalia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.preference.driver.R;
import com.vallalia.view.OnOffButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private OnOffButton autoSwapToggle() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return (OnOffButton) activity.findViewById(R.id.oo_btn1);
    }

    @Test
    public void autoImageSwapChoiceIsKeptForTheNextVisit() {
        OnOffButton toggle = autoSwapToggle();
        assertFalse(toggle.isChecked());

        toggle.setChecked(true);
        assertTrue(SettingsFragment.autoSwapImage);

        SettingsFragment.autoSwapImage = false;
        assertTrue(autoSwapToggle().isChecked());
        assertTrue(SettingsFragment.autoSwapImage);
    }
}
