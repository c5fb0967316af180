package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import com.preference.driver.DriverApplication;
import com.vallalia.constants.QunarAppConstants;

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
public class SchemaIntercepterTest {

    @Before
    public void appContextAsDriverApplicationSetsItInOnCreate() {
        DriverApplication app = new DriverApplication();
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        DriverApplication.appInstanceApplication = app;
    }

    @Test
    public void publicApiAnswersThePageAndClosesTheScreen() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);
        WebView page = new WebView(host);
        SchemaIntercepter intercepter = new SchemaIntercepter(host);

        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/pushGetIds"));
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:qunarcb('pushGetIds' , {"));
        assertTrue(js, js.contains("\"pid\":\"" + QunarAppConstants.COMMON_DIP + "\""));

        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/closeme?resultCode=-1"));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
