/*
 * Reads the screen width and converts dp to pixels, both from the context's display metrics.
 */
package com.preference.driver.tools;

import android.content.Context;

/**
 * 屏幕宽度与 dp 换算.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** 屏幕宽度 (px) */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
