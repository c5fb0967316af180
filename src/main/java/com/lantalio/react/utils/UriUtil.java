package com.lantalio.react.utils;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lantalio.react.ReactSdk;

/**
 * The file path of a file: URI, or of a content: URI whose provider keeps the file path (the
 * MediaStore "_data" column, as for a row the camera wrote); null for other URIs.
 */
public class UriUtil {
    public static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Application app = ReactSdk.getApplication();
        if (!"content".equals(uri.getScheme()) || app == null) {
            return null;
        }
        Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
