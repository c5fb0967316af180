package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

/**
 * One test fills the four car-condition photo slots. For each slot it opens the popup, checks the
 * camera activity is started for a result and feeds back a real JPEG file. The upload reply for
 * that slot is a distinct picurl. It then submits and checks that the proxy request carries each
 * uploaded address and the head image, and that the page finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class CarConditionActivityTest {

    /** DUI-33: each of the four photos is taken, uploaded to the image host, and the check sends their uploaded addresses. */
    @Test
    public void photosUploadedAndSubmitted() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // Image uploads go to the same host as the proxy, so LocalBackend answers them on
            // /uploadImage.
            AppConstants.HOST_UPLOAD_IMAGE = AppConstants.HOST_CTRIP;
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            CarConditionActivity.show(me, "img.example/head.jpg", "");
            CarConditionActivity check = Robolectric.buildActivity(CarConditionActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // slots and names are paired by index: front_img gets plate, front_door_img gets
            // front, interior_img gets rear, trunkImg gets trunk.
            int[] slots = {R.id.front_img, R.id.front_door_img, R.id.interior_img, R.id.trunkImg};
            String[] names = {"plate", "front", "rear", "trunk"};
            for (int i = 0; i < slots.length; i++) {
                // Set before each click so every slot's upload returns its own picurl.
                backend.replies.put("/uploadImage", "{\"isSuccess\":true,\"picurl\":\"img.example/" + names[i] + ".jpg\"}");
                SimpleDraweeView slot = check.findViewById(slots[i]);
                slot.performClick();
                // Tapping a slot shows a popup; its slide_btn entry is what starts the camera.
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ((TextView) menu.getContentView().findViewById(R.id.slide_btn)).performClick();
                ShadowActivity.IntentForResult camera = shadowOf(check).getNextStartedActivityForResult();
                assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
                File photo = new File(check.getCacheDir(), names[i] + ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // Writes a real 40×30 JPEG at quality 90 so decoding and upload have a valid
                    // file.
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The page reads the photo path from the "jpg" extra of the result.
                shadowOf(check).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("jpg", photo.getPath()));
                // A slot counts as done once it has a controller; up to about 5 s of polling per
                // slot lets the upload reply arrive.
                for (int w = 0; w < 100 && slot.getController() == null; w++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
            }
            // Moves the clock one second, past the click guard, before tapping submit.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"validateStatus\":1}}");
            check.findViewById(R.id.upload_btn).performClick();
            // await returns the request body, URL-decoded here so the JSON fields can be matched.
            String submit = URLDecoder.decode(backend.await("/proxy"), "UTF-8");
            assertTrue(submit, submit.contains("\"carLienseImg\":\"http://img.example/plate.jpg\""));
            assertTrue(submit, submit.contains("\"frontImg\":\"http://img.example/front.jpg\""));
            assertTrue(submit, submit.contains("\"rearImg\":\"http://img.example/rear.jpg\""));
            assertTrue(submit, submit.contains("\"trunkImg\":\"http://img.example/trunk.jpg\""));
            assertTrue(submit, submit.contains("\"driverHeadImg\":\"https://img.example/head.jpg\""));
            // Polls up to about 5 s for the page to close after the submit reply.
            for (int w = 0; w < 100 && !check.isFinishing(); w++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(check.isFinishing());
        }
    }
}
