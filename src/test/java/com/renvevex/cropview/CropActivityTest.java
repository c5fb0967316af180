/*
 * Checks that CropActivity, launched on a small 320×470 dp screen with a source path and a
 * requested 120×120 size, finishes with RESULT_OK after its save button is clicked. The result
 * intent must echo the source path and the size, and must name a written image whose decoded width
 * is the requested 120. The test writes its own PNG source into the app cache dir, then polls the
 * main looper until the activity is finishing before it reads the result recorded by the shadow.
 */
package com.renvevex.cropview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import app.ui.res.CropViewIds;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** RN-28: on a small screen, saving a crop returns the source path, the written image and its size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class CropActivityTest {

    @Test
    public void saveReturnsCroppedImageAtTheRequestedSize() throws Exception {
        // The 400×300 source is wider than the 120 requested, so a decoded width of 120 can only
        // come from a crop or scale and not from a copy of the source.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("crop_path", photo.getPath())
                .putExtra("crop_bitmap_width", 120)
                .putExtra("crop_bitmap_height", 120);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        activity.findViewById(CropViewIds.corp_avatar_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Up to 50 rounds of a 100 ms sleep and a main-looper drain, about five seconds, allow for
        // the finish arriving after the click returns; the loop stops early once isFinishing turns
        // true.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(photo.getPath(), result.getStringExtra("crop_path"));
        assertEquals(120, result.getIntExtra("crop_bitmap_width", 0));
        assertEquals(120, result.getIntExtra("crop_bitmap_height", 0));
        File saved = new File(result.getStringExtra("crop_image_path"));
        assertTrue(saved.getPath(), saved.length() > 0);
        assertEquals(120, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        saved.delete();
    }
}
