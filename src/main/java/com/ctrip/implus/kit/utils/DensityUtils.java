/*
 * Converts between dp and pixels and reads screen sizes from display metrics, taken either from a
 * given context or from the app context in ContextHolder, with the system resources used when that
 * context is not set.
 */
package com.ctrip.implus.kit.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ctrip.implus.lib.utils.ContextHolder;

/** dp/px conversion and screen size for the IM kit. */
public class DensityUtils {
    private static Resources res() {
        Context c = ContextHolder.getContext();
        // Resources.getSystem() has the device's display metrics but none of the app's resources,
        // so getPxForRes needs the app context to be set.
        return c != null ? c.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same result as dp2px with a context.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction: 28 px at density 2.75 is about 10.18, which
        // becomes 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the app context's metrics, or the system ones when no context is set.
     */
    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeightPixelsNew(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Pixel size of a dimension resource. */
    public static int getPxForRes(int dimenRes) {
        // Reads the dimension from the app resources; see res() for the case with no context.
        return res().getDimensionPixelSize(dimenRes);
    }
}
