package com.lantalio.react.modules.cameraroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRollModuleTest {

    /** The album "Camera" (bucket 11) holds two photos, newest first. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            if ("11".equals(args[0])) {
                c.addRow(new Object[]{"/sdcard/DCIM/b.jpg", 800, 600, 2000L});
                c.addRow(new Object[]{"/sdcard/DCIM/a.jpg", 640, 480, 1000L});
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photosFromGroupArePagedNewestFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        BlockingQueue<ReadableMap> answer = new ArrayBlockingQueue<>(1);
        JavaOnlyMap option = new JavaOnlyMap();
        option.putInt("first", 1);

        new CameraRollModule(context).getPhotosFromGroup("11", option, a -> answer.add((ReadableMap) a[0]), a -> { });

        ReadableMap page = answer.poll(10, TimeUnit.SECONDS);
        ReadableMap image = page.getArray("edges").getMap(0).getMap("node").getMap("image");
        assertEquals(1, page.getArray("edges").size());
        assertEquals("file:///sdcard/DCIM/b.jpg", image.getString("uri"));
        assertEquals(800, image.getInt("width"));
        assertEquals(true, page.getMap("page_info").getBoolean("has_next_page"));
        assertEquals("2000", page.getMap("page_info").getString("end_cursor"));
    }
}
