package com.preference.driver.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    /** The in-app web page loads the "url" extra it was started with (GET by default). */
    @Test
    public void loadsTheGivenUrl() {
        String page = "https://h5.example/driver/notice?id=3";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", page);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        assertEquals(page, shadowOf(activity.webview).getLastLoadedUrl());
    }
}
