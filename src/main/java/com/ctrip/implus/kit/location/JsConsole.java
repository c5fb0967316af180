/*
 * Singleton object for a WebView to expose to page scripts, so that JavaScript log calls reach the
 * native debug log under the tag nativeLocation with the prefix js_console_detail=.
 */
package com.ctrip.implus.kit.location;

import android.common.lib.logcat.L;
import android.webkit.JavascriptInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将web console.log输出为debug日志信息
 *
 */
public class JsConsole {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final JsConsole INSTANCE = new JsConsole();

    private JsConsole() {
    }

    public static JsConsole getInstance() {
        return INSTANCE;
    }

    /**
     * The annotation is what makes this method callable from page JavaScript once the object is
     * added to a WebView.
     */
    @JavascriptInterface
    public void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 803, new Class[]{String.class}).isSupported) {
            return;
        }
        L.d("nativeLocation", "js_console_detail=" + msg, new Object[0]);
    }
}
