package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.preference.driver.DriverApplication;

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
public class SchemaDispatcherTest {

    @Before
    public void appContextAsDriverApplicationSetsItInOnCreate() {
        DriverApplication app = new DriverApplication();
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        DriverApplication.appInstanceApplication = app;
    }

    @Test
    public void webUrlOfAnotherSiteIsHandedToTheBrowser() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);

        new SchemaDispatcher(host).dispatchRequest(
                Uri.parse("qunaraphone://web/url?url=" + Uri.encode("https://example.org/b?x=1")));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/b?x=1", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
