/*
 * Checks that CRNImagePlugin.uploadImages takes a PNG from the activity's cache directory and
 * posts it to the /uploadImage path of a LocalBackend. The backend gives a canned success reply,
 * and the returned picture URL, with https in front, must reach the JS callback exactly once.
 */
package com.preference.driver.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.react.bridge.JavaOnlyMap;
import com.preference.driver.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class CRNImagePluginTest {

    /** DCORE-14: CRN Image.uploadImages compresses the picture and posts it to the image upload host of the setting. */
    @Test
    public void uploadImagesPostsToTheImageUploadHost() throws Exception {
        // Robolectric runs the activity through its setup lifecycle, so the plugin gets a live
        // context that has a cache directory.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40x40 ARGB bitmap written as PNG at quality 100 gives the plugin a real
            // image file; the assertion below still expects the request to declare jpeg.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("imagePath", picture.getAbsolutePath());
        List<Object> answers = new ArrayList<>();
        try (LocalBackend backend = new LocalBackend()) {
            // The static upload host is pointed at the other host constant before the call,
            // because the reply is registered on the LocalBackend that this test expects to answer
            // it.
            AppConstants.HOST_UPLOAD_IMAGE = AppConstants.HOST_CTRIP;
            backend.replies.put("/uploadImage", "{\"isSuccess\":true,\"picurl\":\"img.example/r.jpg\"}");
            // Each callback call adds its arguments as one list, so answers.size() counts callback
            // calls.
            new CRNImagePlugin().uploadImages(activity, "cb1", options, args -> answers.add(Arrays.asList(args)));
            // await waits for the plugin's request on /uploadImage and returns its body, which
            // must carry the jpeg image type field.
            assertTrue(backend.await("/uploadImage").contains("\"imgtype\":\"jpeg\""));
            // The callback can come later on the main looper, so this polls up to 50 rounds of 50
            // ms (about 2.5 s), idling the looper each round and stopping at the first answer.
            for (int i = 0; i < 50 && answers.isEmpty(); i++) {
                Thread.sleep(50);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
        }
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("https://img.example/r.jpg"));
    }
}
