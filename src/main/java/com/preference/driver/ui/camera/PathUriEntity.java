/*
 * Holds the file path and media store URI that insertImage returns together.
 */
package com.preference.driver.ui.camera;

import android.net.Uri;

public class PathUriEntity {
    public String path;
    public Uri uri;

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
