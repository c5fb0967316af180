/*
 * Opens an H5 page through SchemeOpener, doing nothing when the context is null or the URL is
 * empty.
 */
package com.preference.driver.hy;

import android.content.Context;
import android.text.TextUtils;

/** 打开 hybrid (H5) 页面 */
public class HyNavigator {
    public static void startHyActivity(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            SchemeOpener.openHybridPage(context, url);
        }
    }
}
