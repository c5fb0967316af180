/*
 * Builds the app's own hy scheme around an H5 page URL and hands it to SchemeDispatcher to open a
 * new hybrid page. A null context or empty URL does nothing.
 */
package com.preference.driver.hy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;

/** H5 页面里 "webview.open" 打开新的 hybrid 页面; type (导航栏样式) 与 loadview 由页面给出 */
public final class HyLauncher {

    public static void qOpenHyWebView(Context context, String url, String type, String loadview) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String pageUrl = url;
        if (!TextUtils.isEmpty(loadview)) {
            // Example: url "a.html?x=1" with loadview "1" becomes "a.html?x=1&loadview=1"; without
            // a query it would get "?loadview=1".
            pageUrl += (pageUrl.contains("?") ? "&" : "?") + "loadview=" + loadview;
        }
        // The page URL is encoded whole, so its own ? and & stay inside the url value and do not
        // split the outer scheme query.
        String scheme = GlobalEnv.getInstance().getScheme() + "://hy?url=" + Uri.encode(pageUrl);
        if (!TextUtils.isEmpty(type)) {
            scheme += "&type=" + type;
        }
        SchemeDispatcher.sendScheme(context, scheme);
    }
}
