/*
 * Calls the URL native module of an opened order CRN page with openURL and inspects the next
 * intent the page starts. A scheme link with type=4 and a Base64 url parameter must open the
 * decoded address through ACTION_VIEW. A CRN bundle path must open another CRNBaseActivity that
 * carries that exact path.
 */
package com.preference.driver.crn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import com.facebook.react.bridge.JavaOnlyMap;
import bus.RouterInitializer;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.business.crn.module.NativeURLModule;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNURLPluginTest {

    /** DCORE-15: JS URL.openURL in a CRN page: a type-4 wireless link opens its Base64 page in the browser. */
    @Test
    public void wirelessLinkOpensDecodedPageInBrowser() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        String target = "https://h5.example/notice?id=7";
        JavaOnlyMap params = new JavaOnlyMap();
        // NO_WRAP keeps the Base64 on one line with no trailing newline, so the whole token stays
        // inside the url query value.
        params.putString("url", "ctrip://wireless/h5?type=4&url="
                + Base64.encodeToString(target.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        // The callback is ignored; only the intent the page starts is checked.
        CRNPages.<NativeURLModule>module(page, "URL").openURL(params, args -> { });

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(target, opened.getDataString());
    }

    /** DCORE-15: JS URL.openURL with a CRN page path opens that page through the app's router. */
    @Test
    public void crnPagePathOpensTheCrnPage() {
        // The router is set up before the page opens, since this test relies on it to route the
        // path.
        RouterInitializer.init();
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        String wallet = "/rn_me/index.android.bundle?CRNModuleName=rn_me&CRNType=1&initialPage=wallet";
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("url", wallet);

        CRNPages.<NativeURLModule>module(page, "URL").openURL(params, args -> { });

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CRNBaseActivity.class.getName(), opened.getComponent().getClassName());
        // The path must arrive unchanged, query parameters included.
        assertEquals(wallet, ((CRNURL) opened.getSerializableExtra("ComponentName")).getUrl());
    }
}
