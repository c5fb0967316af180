package com.vallalia.im.base.util.graphics;

import com.vallalia.im.base.common.QunarIMApp;

import java.io.File;

/**
 * Disk cache folders of the IM part, under the application's cache directory.
 */
public final class MyDiskCache {

    private MyDiskCache() {
    }

    /** The IM temporary folder (created when missing), or null when it can not be created. */
    public static File getTempDir() {
        File dir = new File(QunarIMApp.getContext().getCacheDir(), "im_temp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
