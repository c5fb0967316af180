package ctrip.business.schema;

import android.text.TextUtils;

/** Tells app URLs (opened through the router) from web URLs (loaded in the page). */
public class IntentHandlerUtil {
    /** App links use the ctrip:// scheme. */
    public static boolean isJumpByUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("ctrip://");
    }
}
