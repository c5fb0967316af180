/*
 * Builds a view link from Config.SCHEME_URI with an encoded url parameter and checks that the
 * package manager resolves it, as a browsable intent, to SchemeParseActivity. Running that screen
 * must start the hybrid web activity with the url inside its params JSON, and the screen must then
 * finish.
 */
package com.preference.driver.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SchemeParseActivityTest {

    /** DCORE-19: the app's hybrid scheme link resolves to its scheme screen, which opens the page in a hybrid web screen. */
    @Test
    public void hybridSchemeOpensWebPage() {
        // Uri.encode escapes the colon and slashes of the target, so it stays a single query
        // value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SCHEME_URI + "?url=" + Uri.encode("https://m.vendor.example/mall")));
        // BROWSABLE is the category a browser link carries, so resolution goes through the filter
        // that accepts such links.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeParseActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SchemeParseActivity screen = Robolectric.buildActivity(SchemeParseActivity.class, link).setup().get();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // Any class whose name starts with this prefix is accepted.
        assertTrue(next.getComponent().getClassName().startsWith("com.lantalio.atom.browser.activity.HyWebActivity"));
        assertTrue(next.getStringExtra("params").contains("\"url\":\"https://m.vendor.example/mall\""));
        assertTrue(screen.isFinishing());
    }
}
