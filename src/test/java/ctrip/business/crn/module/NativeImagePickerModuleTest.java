/*
 * Saves images through a CRN page's ImagePicker module. A small PNG is Base64-encoded and passed
 * with a name. The answer must be status 0, and the first media-store insert must carry the name
 * as a prefix and a Pictures/shortcut relative path. The bytes read back from row 1 must start
 * with the JPEG start-of-image marker. A second test calls savePhoto with only a photo URL, on a
 * module whose context has no activity, and expects status -1.
 */
package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeImagePickerModuleTest {
    private Object[] answer;

    /** CTR-17: JS ImagePicker.savePhoto in a CRN page writes the Base64 image into the gallery. */
    @Test
    public void savePhotoWritesTheBase64ImageIntoTheGallery() throws Exception {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        // Grants the media read permission up front so the save is not held up by a permission
        // request.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4 by 4 bitmap is enough, since only the encoding and storing path is checked,
        // not the pixels.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("photoBase64String", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        params.putString("imageName", "receipt");
        CRNPages.<NativeImagePickerModule>module(page, "ImagePicker").savePhoto(params, args -> answer = args);

        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));
        ContentValues row = shadowOf(page.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // Only a prefix is checked, so a suffix added to the given name still passes.
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("receipt"));
        assertEquals("Pictures/shortcut", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // read back through the media store (its file descriptor closes only with java.io opened: pom argLine)
        byte[] gallery;
        // Row 1 is the first row inserted through the shadow content resolver, the one saved
        // above.
        try (InputStream in = page.getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))) {
            gallery = in.readAllBytes();
        }
        // The upload was PNG, so this expects the stored image to have been re-encoded.
        assertEquals((byte) 0xFF, gallery[0]);
        assertEquals((byte) 0xD8, gallery[1]);
    }

    /** CTR-17: savePhoto of a URL while no page is in front answers a failure. */
    @Test
    public void savePhotoOfAUrlWithNoPageAnswersAFailure() {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("photoUrl", "http://127.0.0.1:9/receipt.jpg");
        // A bare React application context with no activity attached, so no page is in front when
        // the save runs.
        new NativeImagePickerModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).savePhoto(params, args -> answer = args);
        assertEquals(-1, ((ReadableMap) answer[0]).getInt("status"));
    }
}
