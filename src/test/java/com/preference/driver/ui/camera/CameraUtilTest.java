/*
 * Checks that CameraUtil.compressImageAndSave turns a PNG on disk into a JPEG under
 * CameraUtil.PATH and registers it with the media store. A test content provider registered under
 * the MediaStore authority records what is inserted and refuses the _data column when the app
 * targets API 29 or later. A successful insert therefore also shows that the saved path was
 * accepted. The test writes a 40x30 red PNG to the cache directory, runs the compression, then
 * reads the result's bounds and first two bytes.
 */
package com.preference.driver.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** DUI-35: a picked or captured picture is re-encoded as a JPEG under the app's photo folder. */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

    /** The device media store: it takes _data only from apps written for storage before API 29. */
    static class MediaStore28 extends ContentProvider {
        /**
         * Holds the last ContentValues passed to insert and stays null until an insert succeeds,
         * so the final assertion fails with a NullPointerException if nothing was registered.
         */
        ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Only a _data value combined with targetSdkVersion 29 or above is refused; an insert
            // without _data always passes.
            if (values.containsKey(MediaStore.MediaColumns.DATA)
                    && getContext().getApplicationInfo().targetSdkVersion >= 29) {
                throw new IllegalArgumentException("Mutation of _data is not allowed");
            }
            inserted = values;
            // Returns the insert uri with id 1 appended, giving the caller a row uri for the new
            // entry.
            return ContentUris.withAppendedId(uri, 1);
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedPictureIsSavedAsJpegInPhotoFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStore28 mediaStore = new MediaStore28();
        // attachInfo runs onCreate and gives the provider the application context, from which
        // insert reads targetSdkVersion.
        mediaStore.attachInfo(app, null);
        // Routes content resolver calls for the MediaStore authority in this Robolectric run to
        // the provider above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        File source = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG at quality 100 is lossless, so the JPEG header checked later can only come from
            // the re-encode, not from the input.
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String saved = CameraUtil.compressImageAndSave(app, source.getPath());

        assertNotNull(saved);
        assertTrue(saved.startsWith(CameraUtil.PATH));
        assertTrue(saved.endsWith(".jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is parsed, so outWidth 40 shows the width was
        // kept without decoding pixels.
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(40, bounds.outWidth);
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);   // JPEG start-of-image marker
        assertEquals((byte) 0xD8, head[1]);
        // The _data value handed to the store must be exactly the path the method returned.
        assertEquals(saved, mediaStore.inserted.getAsString(MediaStore.Images.Media.DATA));
    }
}
