/*
 * Queries the external image MediaStore for the camera-roll module. One query sorts all images by
 * date taken, newest first, and groups them by bucket into albums, each with a count and a cover.
 * Another query pages through one bucket's images newest first and returns a bridge map of edges
 * and page info, with the last date taken as the cursor. A third helper reads a file's EXIF
 * orientation.
 */
package com.lantalio.react.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.modules.cameraroll.entity.QPhotoGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gallery queries of the camera-roll module. */
public class ImageUtil {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The albums, newest photo first. */
    public static List<QPhotoGroup> getQPhotoGroupList(Context context) {
        // Keeps buckets in the order first seen, so with the descending sort the album holding the
        // newest photo comes first.
        Map<String, QPhotoGroup> groups = new LinkedHashMap<>();
        String[] cols = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor c = context.getContentResolver().query(IMAGES, cols, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (c != null && c.moveToNext()) {
                QPhotoGroup g = groups.get(c.getString(0));
                if (g == null) {
                    g = new QPhotoGroup();
                    g.groupId = c.getString(0);
                    g.name = c.getString(1);
                    // Set only when the bucket is first met, so the cover is that album's newest
                    // image; the DATA column's file path becomes a file: URI.
                    g.coverUri = Uri.fromFile(new File(c.getString(2))).toString();
                    groups.put(g.groupId, g);
                }
                g.count++;
            }
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Photos of an album taken before after (0: from the newest), at most first (-1: all):
     * {edges: [{node: {image: {uri, width, height}, timestamp}}], page_info: {has_next_page, end_cursor}}.
     */
    public static WritableMap getImageInQPhotoGroup(Context context, String groupId, long after, int first) {
        String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN};
        // With after at zero or below, no date bound is added and the page starts at the newest
        // photo; otherwise only photos taken strictly before after match.
        String where = MediaStore.Images.Media.BUCKET_ID + "=?" + (after > 0 ? " AND " + MediaStore.Images.Media.DATE_TAKEN + "<" + after : "");
        WritableArray edges = Arguments.createArray();
        long last = 0;
        boolean more = false;
        try (Cursor c = context.getContentResolver().query(IMAGES, cols, where, new String[]{groupId}, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            int n = 0;
            while (c != null && c.moveToNext()) {
                // One row past the limit is read to learn whether more exist. With first 2 and
                // five matching rows, rows one and two are added, and row three sets has_next_page
                // and stops the loop. A negative first never stops early.
                if (first >= 0 && n == first) {
                    more = true;
                    break;
                }
                WritableMap image = Arguments.createMap();
                image.putString("uri", Uri.fromFile(new File(c.getString(0))).toString());
                image.putInt("width", c.getInt(1));
                image.putInt("height", c.getInt(2));
                WritableMap node = Arguments.createMap();
                node.putMap("image", image);
                // Holds the last returned photo's date taken, which becomes end_cursor, so passing
                // it back as after starts the next page below it.
                last = c.getLong(3);
                // DATE_TAKEN is in milliseconds, so dividing by 1000 gives seconds with a
                // fraction, e.g. 1500 becomes 1.5.
                node.putDouble("timestamp", last / 1000d);
                WritableMap edge = Arguments.createMap();
                edge.putMap("node", node);
                edges.pushMap(edge);
                n++;
            }
        }
        WritableMap page = Arguments.createMap();
        page.putBoolean("has_next_page", more);
        // With no rows, the cursor is "0", which passed back as after means no date bound.
        page.putString("end_cursor", String.valueOf(last));
        WritableMap result = Arguments.createMap();
        result.putArray("edges", edges);
        result.putMap("page_info", page);
        return result;
    }

    /** Whether the photo is shown as taken (EXIF orientation not turned by 90 or 270 degrees). */
    public static boolean isImageOrientationHorizontal(File photo) {
        try {
            int o = new ExifInterface(photo.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o != ExifInterface.ORIENTATION_ROTATE_90 && o != ExifInterface.ORIENTATION_ROTATE_270;
        } catch (IOException e) {
            // An unreadable file counts as horizontal.
            return true;
        }
    }
}
