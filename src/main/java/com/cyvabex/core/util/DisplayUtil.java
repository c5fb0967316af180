package com.cyvabex.core.util;

import android.content.Context;

/** Display measures. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** Height of the status bar in pixels (0 when the system gives none). */
    public static int getDisplayStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
