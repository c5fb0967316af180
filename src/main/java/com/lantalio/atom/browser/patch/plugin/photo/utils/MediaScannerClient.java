package com.lantalio.atom.browser.patch.plugin.photo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Adds a new file (e.g. a photo just taken) to the media store, so galleries show it. */
public class MediaScannerClient {
    public MediaScannerClient(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{mimeType}, null);
    }
}
