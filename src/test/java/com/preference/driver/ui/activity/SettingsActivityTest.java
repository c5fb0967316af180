/*
 * Checks that the voice-prompt switch starts on, that a click turns it off and stores false under
 * OPEN_VOICE, and that a newly built settings screen reads that stored value back.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** DUI-44: turning the voice switch off is saved and shown off when the settings open again. */
    @Test
    public void voiceSwitchOffIsKept() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Starts selected, which holds while OPEN_VOICE is true or not yet stored.
        assertTrue(activity.findViewById(R.id.switch_tts_voice).isSelected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        activity.findViewById(R.id.switch_tts_voice).performClick();

        // The read uses true as its default, so it returns false only if false was actually
        // written.
        assertFalse(AccountSettings.getMySettingBoolean(activity, AccountSettings.AccountField.OPEN_VOICE, true));
        // A second screen built from scratch must show the stored value.
        assertFalse(Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.switch_tts_voice).isSelected());
        // Writes true back after the checks, leaving the setting as it started.
        AccountSettings.setMySettingBoolean(activity, AccountSettings.AccountField.OPEN_VOICE, true);
    }
}
