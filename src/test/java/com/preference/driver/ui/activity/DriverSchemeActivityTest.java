package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.preference.driver.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverSchemeActivityTest {

    /** DUI-05: an h5 deep link opens the web page of its url and the router screen closes. */
    @Test
    public void h5LinkOpensTheWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctripdriver://h5?url=https%3A%2F%2Fm.example.com%2Fnotice"));
        DriverSchemeActivity activity = Robolectric.buildActivity(DriverSchemeActivity.class, link).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").startsWith("https://m.example.com/notice"));
        assertTrue(activity.isFinishing());
    }
}
