package com.preference.driver.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyWebActivityTest {

    /** The KYC page loads with the face-verify UA suffix; only a {type:back} message from H5 closes it. */
    @Test
    public void loadsWithFaceUaAndClosesOnBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FaceVerifyWebActivity.start(caller, "https://kyc.example/h5face?token=1");
        FaceVerifyWebActivity page = Robolectric.buildActivity(FaceVerifyWebActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("https://kyc.example/h5face?token=1", shadowOf(page.webview).getLastLoadedUrl());
        assertTrue(page.webview.getSettings().getUserAgentString().endsWith(";kyc/h5face;kyc/2.0"));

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
