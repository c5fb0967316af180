/*
 * Tests SchemaDispatcher.dispatchRequest on custom-scheme URIs, with QunarIntroductionActivity as
 * the host; its started activities are read back from its shadow. Two cases check that a link
 * passed URL-encoded in the url parameter is opened by an ACTION_VIEW intent, with the browsable
 * category for a web address. The third sends two pay/qr cashier requests and uses two
 * LocalBackend instances to check that the cashier path reaches pay and not other.
 * AppConfig.sessionToken is changed for that case and restored in finally.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;


import com.preference.driver.constants.AppConstants;
import com.vallalia.config.AppConfig;

import app.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemaDispatcherTest {

    @Test
    public void webUrlOfAnotherSiteIsHandedToTheBrowser() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);

        // Uri.encode escapes the embedded URL's ?, = and :, so it stays a single value of the url
        // parameter; the data string shows it decoded back exactly.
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

        // tel:10086 has no host, yet it is still expected to go out as ACTION_VIEW with that data;
        // no category is asserted.
        new SchemaDispatcher(host).dispatchRequest(
                Uri.parse("qunaraphone://web/url?url=" + Uri.encode("tel:10086")));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void cashierCodeIsAskedOnlyOfThePayService() throws Exception {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);
        String payHost = AppConfig.sessionToken;
        try (LocalBackend other = new LocalBackend()) {
            String otherHost = AppConstants.HOST_CTRIP;
            try (LocalBackend pay = new LocalBackend()) {
                AppConfig.sessionToken = AppConstants.HOST_CTRIP;
                new SchemaDispatcher(host).dispatchRequest(Uri.parse("qunaraphone://pay/qr?module=cashier&token=t1&path="
                        + Uri.encode(otherHost + "/scanqr/cashier")));
                new SchemaDispatcher(host).dispatchRequest(Uri.parse("qunaraphone://pay/qr?module=cashier&token=t2&path="
                        + Uri.encode(AppConfig.sessionToken + "/scanqr/cashier")));

                pay.await("/scanqr/cashier");
                // The other backend's recorded requests also serve as the failure message.
                assertFalse(other.requests.toString(), other.requests.toString().contains("/scanqr/cashier"));
            }
        } finally {
            AppConfig.sessionToken = payHost;
        }
    }
}
