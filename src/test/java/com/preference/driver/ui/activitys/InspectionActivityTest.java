/*
 * Walks the spot-check photo flow. The screen is started with a UUID, sends it in its first /proxy
 * request and enables its action button. Tapping the action starts CameraActivity for a result.
 * The test writes a small JPEG to the cache directory and returns its path in the jpg extra. The
 * screen then posts the file to /uploadImage and submits the spot check to /proxy with the
 * returned picurl and the same UUID, after which it finishes.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.camera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class InspectionActivityTest {

    /** DUI-34: the driver's photo is uploaded to the image host and the spot check sends its address; the screen then closes. */
    @Test
    public void photoUploadedAndSubmitted() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // The upload host is set to the same base as the proxy, so the image upload also
            // reaches LocalBackend, under /uploadImage.
            AppConstants.HOST_UPLOAD_IMAGE = AppConstants.HOST_CTRIP;
            backend.replies.put("/uploadImage", "{\"isSuccess\":true,\"picurl\":\"img.example/body.jpg\"}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            InspectionActivity.Companion.show(me, "uuid-7");
            InspectionActivity check = Robolectric.buildActivity(InspectionActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            // The first /proxy request must already carry the UUID passed to show.
            assertTrue(URLDecoder.decode(backend.await("/proxy"), "UTF-8").contains("\"randomUUID\":\"uuid-7\""));
            // Polls for about five seconds at most until the action button becomes enabled.
            for (int w = 0; w < 100 && !check.findViewById(R.id.action).isEnabled(); w++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(check.findViewById(R.id.action).isEnabled());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            check.findViewById(R.id.action).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(check).getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
            // A real 30 by 40 JPEG is written so that the screen has a readable file to upload.
            File photo = new File(check.getCacheDir(), "body.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Clearing requests and setting a success reply before the result is delivered ensures
            // that the next /proxy request awaited is the submit and not the opening query.
            backend.requests.clear();
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0,\"des\":\"上传成功\"}}");
            // receiveResult hands back the result as if CameraActivity had returned RESULT_OK with
            // the photo's path.
            shadowOf(check).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("jpg", photo.getPath()));
            backend.await("/uploadImage");
            String submit = URLDecoder.decode(backend.await("/proxy"), "UTF-8");
            assertTrue(submit, submit.contains("\"bodyUrl\":\"https://img.example/body.jpg\""));
            assertTrue(submit, submit.contains("\"randomUUID\":\"uuid-7\""));
            // The screen finishes only after the submit, so the loop polls isFinishing.
            for (int w = 0; w < 100 && !check.isFinishing(); w++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(check.isFinishing());
        }
    }
}
