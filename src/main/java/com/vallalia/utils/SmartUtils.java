package com.vallalia.utils;

import android.net.Uri;

import com.vallalia.SchemaDispatcher;

/** Opens an app link (qunaraphone://...) from a screen through the schema dispatcher. */
public class SmartUtils {

    public static void dispatch(IBaseActFrag frag, String url) {
        new SchemaDispatcher(frag).dispatchRequest(Uri.parse(url));
    }
}
