package com.lantalio.tools;

import android.content.Context;

/** px and dip conversions. */
public class DensityUtils {
    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
