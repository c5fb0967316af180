/*
 * A fake MediaStore provider stands in for the device media database, so the module's queries
 * return fixed rows. The first test reads one photo of an album and checks the page info the
 * module derives from the rows. The second starts the camera flow, delivers a successful result
 * and expects the photo file whose path the provider reports. Permissions are granted up front so
 * neither flow asks for them.
 */
package com.lantalio.react.modules.cameraroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.modules.cameraroll.entity.QPhotoData;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraRollModuleTest {
    /**
     * Static because Robolectric creates the provider itself; the take-photo test sets it before
     * the module queries.
     */
    static File shot;

    /** The album "Camera" (bucket 11) holds two photos, newest first; a row the camera writes keeps its file. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            // Queries without selection arguments get the captured file's path, and those whose
            // first argument is the album id "11" get its two photos; any other album gets no
            // rows.
            if (args == null) {
                c.addRow(new Object[]{shot.getPath()});
            } else if ("11".equals(args[0])) {
                // Values are positional (path, width, height, date), so the rows assume the module
                // asks for its columns in that order.
                c.addRow(new Object[]{"/sdcard/DCIM/b.jpg", 800, 600, 2000L});
                c.addRow(new Object[]{"/sdcard/DCIM/a.jpg", 640, 480, 1000L});
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        /**
         * Each insert answers with id 5 appended to the given uri.
         */
        public Uri insert(Uri uri, ContentValues v) { return ContentUris.withAppendedId(uri, 5); }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity activity;
    private CameraRollModule module;
    private ReactApplicationContext context;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        module = new CameraRollModule(context);
    }

    @Test
    public void photosFromGroupArePagedNewestFirst() throws Exception {
        BlockingQueue<ReadableMap> answer = new ArrayBlockingQueue<>(1);
        JavaOnlyMap option = new JavaOnlyMap();
        // Page size one: of the two rows only the first, the newer, is returned.
        option.putInt("first", 1);

        module.getPhotosFromGroup("11", option, a -> answer.add((ReadableMap) a[0]), a -> { });

        ReadableMap page = answer.poll(10, TimeUnit.SECONDS);
        ReadableMap image = page.getArray("edges").getMap(0).getMap("node").getMap("image");
        assertEquals(1, page.getArray("edges").size());
        assertEquals("file:///sdcard/DCIM/b.jpg", image.getString("uri"));
        assertEquals(800, image.getInt("width"));
        assertEquals(true, page.getMap("page_info").getBoolean("has_next_page"));
        // The end cursor is the date of the last returned row, b.jpg's 2000, and the row left over
        // gives has_next_page true.
        assertEquals("2000", page.getMap("page_info").getString("end_cursor"));
    }

    /** RN-13: the photo the camera wrote into the MediaStore row is reported with its file and size. */
    @Test
    public void takenPhotoIsSavedAndReported() throws Exception {
        shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 64 by 48 JPEG, so the reported size must come from the file itself.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);

        // Success and error both feed the queue, so an error value makes the cast below fail.
        module.takePhotoAndSave(a -> answer.add(a[0]), a -> answer.add(a[0]));
        int code = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // RESULT_OK with no data intent: the photo must be found through the MediaStore row rather
        // than the result intent.
        context.onActivityResult(activity, code, Activity.RESULT_OK, null);

        QPhotoData photo = (QPhotoData) answer.poll(10, TimeUnit.SECONDS);
        assertEquals(Uri.fromFile(shot).toString(), photo.uri);
        assertEquals(64, photo.width);
        assertEquals(48, photo.height);
    }
}
