package ctrip.android.view.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ctrip.android.view.h5v2.view.H5Container;

/** Opens web pages: http(s) URLs in the H5 container, other schemes in the app that handles them. */
public class CtripH5Manager {
    /** callback, useFlutterPluginPage and extPlugin are carried to the page as extras. */
    public static void goToH5Container(Context context, String url, String callback, String pageTitle, boolean useFlutterPluginPage, boolean hideNativeTitleBar, String extPlugin) {
        Intent intent = H5Container.createIntent(context, url, pageTitle, hideNativeTitleBar)
                .putExtra("callback", callback).putExtra("useFlutterPluginPage", useFlutterPluginPage).putExtra("extPlugin", extPlugin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Returns whether the URL was opened. */
    public static boolean openUrl(Context context, String url, String scene) {
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            goToH5Container(context, url, null, null, false, false, scene);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
