/*
 * Opens FaceVerifyWebActivity through the deep-link route, using WebActivityTest's helpers, then
 * drives its JavaScript bridge directly. After the shared web checks and the user agent suffix, it
 * posts two messages: one must leave the page open, and the other must finish it.
 */
package com.preference.driver.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyWebActivityTest {

    /** DCORE-23: a tripfinance link opens the KYC page; it loads with the face-verify UA suffix; only a {type:back} message from H5 closes it. */
    @Test
    public void loadsWithFaceUaAndClosesOnBack() {
        FaceVerifyWebActivity page = WebActivityTest.openLink("ctripdriver://tripfinance?url="
                + Uri.encode("http://127.0.0.1:8080/h5face?token=1"), FaceVerifyWebActivity.class);
        WebActivityTest.assertWebSetUp(page.webview, "http://127.0.0.1:8080/h5face?token=1");
        assertTrue(page.webview.getSettings().getUserAgentString().endsWith(";kyc/h5face;kyc/2.0"));

        // Each message is sent from the test thread, and the looper is idled after it so any work
        // posted to the main thread has run before the check.
        FaceVerifyWebActivity.FaceVerifyJsBridge bridge = (FaceVerifyWebActivity.FaceVerifyJsBridge)
                shadowOf(page.webview).getJavascriptInterface("FaceVerifyAndroidBridge");
        bridge.postMessage("{\"type\":\"ready\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        bridge.postMessage("{\"type\":\"back\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
