/*
 * Sets and clears the keep-screen-on flag on an activity's window; the effect lasts only while
 * that window is shown, so each keepScreenOn should be paired with releaseScreenOn on the same
 * activity.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenAwakeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保持屏幕常亮
     */
    public static void keepScreenOn(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8812, new Class[]{Activity.class}).isSupported) {
            return;
        }
        // activity must be non-null; the flag belongs to this window only.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 释放屏幕常亮
     */
    public static void releaseScreenOn(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8813, new Class[]{Activity.class}).isSupported) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
