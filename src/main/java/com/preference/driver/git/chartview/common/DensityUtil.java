package com.preference.driver.git.chartview.common;

import android.content.Context;

/** dp to px by the screen density. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
