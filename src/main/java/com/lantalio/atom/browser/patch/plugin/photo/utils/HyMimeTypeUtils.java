package com.lantalio.atom.browser.patch.plugin.photo.utils;

import android.webkit.MimeTypeMap;

/** The MIME type of a URL by its file extension ("application/octet-stream" when unknown). */
public class HyMimeTypeUtils {
    public static String obtainMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }
}
