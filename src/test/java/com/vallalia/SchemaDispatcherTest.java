package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemaDispatcherTest {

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

    @Test
    public void webLinkWithoutHostIsHandedToTheSystem() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);

        new SchemaDispatcher(host).dispatchRequest(
                Uri.parse("qunaraphone://web/url?url=" + Uri.encode("tel:10086")));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }
}
