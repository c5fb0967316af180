// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

/** Whether the app allows right-to-left layout (kept in its preferences). */
public class I18nUtil {
    private static final I18nUtil sInstance = new I18nUtil();

    public static I18nUtil getInstance() { return sInstance; }

    public void allowRTL(Context context, boolean allowRTL) {
        context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE).edit().putBoolean("RCTI18nUtil_allowRTL", allowRTL).apply();
    }

    public boolean isRTLAllowed(Context context) {
        return context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE).getBoolean("RCTI18nUtil_allowRTL", true);
    }
}
