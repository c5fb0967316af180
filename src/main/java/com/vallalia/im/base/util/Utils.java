/*
 * Reads screen measurements from the context's display metrics and converts dip sizes into pixels
 * for the current density.
 */
package com.vallalia.im.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size helpers of the IM screens.
 */
public final class Utils {

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPixels(Context context, int dip) {
        // The float result is cut off, not rounded: 10 dip at density 1.5 gives 15, and 3 dip at
        // 1.33 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
