package com.vallalia.im.base.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * File helpers of the IM part.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file of the app's private files directory; returns whether it was deleted. */
    public static boolean deleteFile(Context context, String name) {
        return context != null && context.deleteFile(name);
    }

    /** A path with a scheme (http:, file:, content:) is parsed as is; a bare path becomes a file Uri. */
    public static Uri toUri(String path) {
        if (path == null) {
            return Uri.EMPTY;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}
