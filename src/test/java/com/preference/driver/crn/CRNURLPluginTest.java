package com.preference.driver.crn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import com.facebook.react.bridge.JavaOnlyMap;
import ctrip.android.reactnative.manager.CRNPluginManager;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNURLPluginTest {

    /** JS URL.openURL: a type-4 wireless link opens its Base64 page in the browser. */
    @Test
    public void wirelessLinkOpensDecodedPageInBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CRNPluginManager.get().registCorePulgins(Collections.singletonList(new CRNURLPlugin()));
        String page = "https://h5.example/notice?id=7";
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("url", "ctrip://wireless/h5?type=4&url="
                + Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        CRNPluginManager.get().callFunction(activity, "URL", "openURL", params, args -> { });

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
    }
}
