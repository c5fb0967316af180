package com.lantalio.core.basectx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URI: inside the app (the app's screen for that scheme), or, when toOrigin, with whatever
 * app handles it (e.g. the browser for a web page).
 */
public class SchemeDispatcher {
    public static void sendScheme(Context context, String uri) {
        sendScheme(context, uri, false);
    }

    public static void sendScheme(Context context, String uri, boolean toOrigin) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!toOrigin) intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
