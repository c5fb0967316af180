package com.vallalia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.vallalia.view.OnOffButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Before
    public void appContextAsDriverApplicationSetsItInOnCreate() {
        DriverApplication app = new DriverApplication();
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        DriverApplication.appInstanceApplication = app;
    }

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
