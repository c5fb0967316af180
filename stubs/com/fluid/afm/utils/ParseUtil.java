// Stand-in for the fluid AFM size parser: "<n>rpx" (750 rpx = screen width), "<n>px" or "<n>dp"
// (density-independent) or a bare number (dp), to device pixels.
package com.fluid.afm.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ParseUtil {
    public static int parseDp(String size) {
        if (size == null || size.trim().isEmpty()) return 0;
        String s = size.trim().toLowerCase();
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        try {
            if (s.endsWith("rpx")) return Math.round(Float.parseFloat(s.substring(0, s.length() - 3)) * m.widthPixels / 750f);
            if (s.endsWith("px") || s.endsWith("dp")) s = s.substring(0, s.length() - 2);
            return Math.round(Float.parseFloat(s) * m.density);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
