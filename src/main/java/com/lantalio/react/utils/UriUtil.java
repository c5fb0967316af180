package com.lantalio.react.utils;

import android.net.Uri;

/** The file path of a file: URI (null for other URIs). */
public class UriUtil {
    public static String getPath(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
