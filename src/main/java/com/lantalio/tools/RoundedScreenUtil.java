package com.lantalio.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/** Huawei screens with large rounded corners, and their corner radius. */
public class RoundedScreenUtil {
    private static int radiusPx() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("rounded_corner_radius", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isHWBigRoundScreen() {
        return ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) && radiusPx() > 0;
    }

    public static int getScreenRoundRadiusInDp(Context context) {
        return (int) DensityUtils.px2dip(context, radiusPx());
    }
}
