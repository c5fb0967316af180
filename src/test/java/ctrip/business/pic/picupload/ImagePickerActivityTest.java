/*
 * Opens the image picker from a plain activity with a callback that collects the picked images,
 * builds ImagePickerActivity from the intent this starts, and feeds it a crop result directly. The
 * result extras must reach the callback as one ImageInfo, with crop_path as the origin path,
 * crop_image_path as the image path and crop_bitmap_width as the width. The picker activity must
 * then be finishing.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    @Test
    public void croppedPictureIsHandedToThePickerCallerAndTheScreenCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImagePicker.ImageInfo> picked = new ArrayList<>();
        // The callback appends every delivered info to picked; cancel does nothing in this test.
        new ImagePicker(caller).openImagePicker(1, 200, true, true, "", new ImagePickerCallback() {
            @Override
            public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> infos) {
                picked.addAll(infos);
            }

            @Override
            public void onPickCancel() {
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();

        // Request code 288 with RESULT_OK is delivered straight to the activity, so no real crop
        // screen is involved; the extras carry the source path, the cropped file path and the
        // bitmap size.
        picker.onActivityResult(288, Activity.RESULT_OK, new Intent()
                .putExtra("crop_path", "/sdcard/DCIM/a.jpg").putExtra("crop_image_path", "/cache/crop_a.jpg")
                .putExtra("crop_bitmap_width", 640).putExtra("crop_bitmap_height", 480));

        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).originImagePath);
        assertEquals("/cache/crop_a.jpg", picked.get(0).imagePath);
        assertEquals(640, picked.get(0).bitMapWidth);
        // isFinishing turns true once finish() has been called, so the screen has closed after
        // handing over the result.
        assertTrue(picker.isFinishing());
    }
}
