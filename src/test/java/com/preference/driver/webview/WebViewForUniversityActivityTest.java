package com.preference.driver.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.preference.driver.ui.activity.DriverSchemeActivity;
import java.lang.reflect.Method;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewForUniversityActivityTest {

    /** Training page bridge: openUrl opens the course in a new page and answers JS; closePage closes. */
    @Test
    public void bridgeOpensCourseAndClosesPage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewForUniversityActivity.class)
                .putExtra("url", "https://train.example/home");
        WebViewForUniversityActivity activity = Robolectric.buildActivity(WebViewForUniversityActivity.class, start).setup().get();
        Object bridge = shadowOf(activity.webview).getJavascriptInterface("javascriptInterface");

        call(bridge, "openUrl", "{\"callbackCode\":5,\"url\":\"https://train.example/course/9\"}");
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewForUniversityActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("https://train.example/course/9", course.getStringExtra("url"));
        String answer = shadowOf(activity.webview).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:callbackFromNative({")
                && answer.contains("\"callbackCode\":5") && answer.contains("\"result\":1"));

        call(bridge, "closePage", null);
        assertTrue(activity.isFinishing());
    }

    /** DCORE-22: on a fresh install the ctripuniversity link opens the training page in the app's default locale. */
    @Test
    public void universityLinkOpensTrainingPageInDefaultLocale() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctrip://wireless/ctripuniversity?url="
                + Uri.encode("https://train.example/home?id=3") + "&accessCode=ab"));
        assertEquals(DriverSchemeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DriverSchemeActivity router = Robolectric.buildActivity(DriverSchemeActivity.class, link).create().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        assertEquals("https://train.example/home?id=3&accessCode=ab", page.getStringExtra("url"));

        Robolectric.buildActivity(WebViewForUniversityActivity.class, page).setup();
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    private static void call(Object bridge, String name, String arg) throws Exception {
        Method m = arg == null ? bridge.getClass().getMethod(name) : bridge.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        if (arg == null) m.invoke(bridge); else m.invoke(bridge, arg);
    }
}
