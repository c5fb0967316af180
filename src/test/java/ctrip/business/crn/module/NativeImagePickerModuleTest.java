package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.ByteArrayOutputStream;

import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeImagePickerModuleTest {
    private Object[] answer;

    @Test
    public void savePhotoWritesTheBase64ImageIntoTheGallery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(activity.getApplication());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(activity.getApplication().getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        NativeImagePickerModule module = new NativeImagePickerModule(context);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("photoBase64String", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        params.putString("imageName", "receipt");
        module.savePhoto(params, args -> answer = args);

        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));
        ContentValues row = shadowOf(activity.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("receipt"));
        assertEquals("Pictures/shortcut", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
        assertEquals((byte) 0xD8, gallery.toByteArray()[1]);
    }
}
