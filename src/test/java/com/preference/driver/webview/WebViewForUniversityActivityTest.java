/*
 * Builds WebViewForUniversityActivity from an intent with a url extra, or through
 * DriverSchemeActivity, then calls its JavaScript interface by reflection through call. Answers to
 * the page are read as the last URL loaded into the web view: a javascript: call to
 * callbackFromNative that carries the request's callbackCode. The tests cover opening a course,
 * closing, the thread the answer is loaded on, geolocation by origin, deep-link routing and
 * locale, and passing a scanned code back.
 */
package com.preference.driver.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import com.google.zxing.client.android.Intents;
import com.preference.driver.ui.activity.DriverSchemeActivity;
import com.preference.driver.ui.activity.ScanActivity;
import java.lang.reflect.Method;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewForUniversityActivityTest {

    /** Training page bridge: openUrl opens the course in a new page and answers JS; closePage closes. */
    @Test
    public void bridgeOpensCourseAndClosesPage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewForUniversityActivity.class)
                .putExtra("url", "https://train.example/home");
        WebViewForUniversityActivity activity = Robolectric.buildActivity(WebViewForUniversityActivity.class, start).setup().get();
        // The bridge's class is not named here, so its methods are reached by name through call.
        Object bridge = shadowOf(activity.webview).getJavascriptInterface("javascriptInterface");

        // callbackCode 5 must come back in the answer together with result 1.
        call(bridge, "openUrl", "{\"callbackCode\":5,\"url\":\"https://train.example/course/9\"}");
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewForUniversityActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("https://train.example/course/9", course.getStringExtra("url"));
        // The answer is loaded as a javascript: URL, so the last loaded URL is where it can be
        // read.
        String answer = shadowOf(activity.webview).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:callbackFromNative({")
                && answer.contains("\"callbackCode\":5") && answer.contains("\"result\":1"));

        // With a null argument, call looks up the closePage method that takes no arguments.
        call(bridge, "closePage", null);
        assertTrue(activity.isFinishing());
    }

    /** openUrl arrives on the bridge thread; its answer is loaded on the UI thread. */
    @Test
    public void openUrlAnswersOnTheUiThread() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewForUniversityActivity.class)
                .putExtra("url", "https://train.example/home");
        WebViewForUniversityActivity activity = Robolectric.buildActivity(WebViewForUniversityActivity.class, start).setup().get();
        Object bridge = shadowOf(activity.webview).getJavascriptInterface("javascriptInterface");
        // The call runs on its own thread, as web views do for bridge methods. Joining that thread
        // before the checks means the call has returned.
        Thread bridgeThread = new Thread(() -> {
            try {
                call(bridge, "openUrl", "{\"callbackCode\":5,\"url\":\"https://train.example/course/9\"}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // Before the main looper runs, no javascript: URL has been loaded, so the answer must be
        // posted to the UI thread. String.valueOf handles a null last URL.
        assertFalse(String.valueOf(shadowOf(activity.webview).getLastLoadedUrl()).startsWith("javascript:"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity.webview).getLastLoadedUrl().startsWith("javascript:callbackFromNative({"));
    }

    /** The training site's page gets the location it asks for; a page of another site is refused. */
    @Test
    public void locationGoesOnlyToTheTrainingSite() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewForUniversityActivity.class)
                .putExtra("url", "https://train.example/home");
        WebViewForUniversityActivity activity = Robolectric.buildActivity(WebViewForUniversityActivity.class, start).setup().get();
        WebChromeClient chrome = shadowOf(activity.webview).getWebChromeClient();
        final boolean[] granted = new boolean[2];
        // The start URL's origin is granted and another host is refused, so the decision follows
        // the origin given to the prompt.
        chrome.onGeolocationPermissionsShowPrompt("https://train.example/", (origin, allow, retain) -> granted[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://pages.example/", (origin, allow, retain) -> granted[1] = allow);
        assertTrue(granted[0]);
        assertFalse(granted[1]);
    }

    /** DCORE-22: on a fresh install the ctripuniversity link opens the training page in the app's default locale. */
    @Test
    public void universityLinkOpensTrainingPageInDefaultLocale() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctrip://wireless/ctripuniversity?url="
                + Uri.encode("https://train.example/home?id=3") + "&accessCode=ab"));
        // Resolving through the package manager checks that the manifest sends this link to
        // DriverSchemeActivity.
        assertEquals(DriverSchemeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DriverSchemeActivity router = Robolectric.buildActivity(DriverSchemeActivity.class, link).create().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        // The router joins accessCode onto the url with "&", because the url already has a query.
        assertEquals("https://train.example/home?id=3&accessCode=ab", page.getStringExtra("url"));

        // Building the page must leave the process default locale at simplified Chinese.
        Robolectric.buildActivity(WebViewForUniversityActivity.class, page).setup();
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    /** DUI-61: the page's scan opens the QR scanner; the scanned code goes back to the page's callback. */
    @Test
    public void scannedCodeGoesBackToPage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewForUniversityActivity.class)
                .putExtra("url", "https://train.example/home");
        WebViewForUniversityActivity activity = Robolectric.buildActivity(WebViewForUniversityActivity.class, start).setup().get();
        // callbackCode 7 must come back with the scan result.
        call(shadowOf(activity.webview).getJavascriptInterface("javascriptInterface"), "scan", "{\"callbackCode\":7}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from its intent to show that it starts, and its result is then
        // delivered by hand through receiveResult.
        Robolectric.buildActivity(ScanActivity.class, scan.intent).setup();

        // The result carries the zxing RESULT and RESULT_FORMAT extras, and the page's answer must
        // hold the text, the code and isSuccess as the string "true".
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "EXAM-42").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        String answer = shadowOf(activity.webview).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"text\":\"EXAM-42\"") && answer.contains("\"callbackCode\":7")
                && answer.contains("\"isSuccess\":\"true\""));
    }

    /**
     * Looks up a public method taking one String, or none when arg is null. setAccessible lets the
     * call through even when the bridge's class itself is not public.
     */
    private static void call(Object bridge, String name, String arg) throws Exception {
        Method m = arg == null ? bridge.getClass().getMethod(name) : bridge.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        if (arg == null) m.invoke(bridge); else m.invoke(bridge, arg);
    }
}
