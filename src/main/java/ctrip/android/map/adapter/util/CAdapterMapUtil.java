package ctrip.android.map.adapter.util;

import android.os.Build;

import java.util.Arrays;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.map.adapter.externalapi.CAdapterMapExternalApiProvider;

public class CAdapterMapUtil {

    /**
     * AMap serves users in mainland China: passes when the cached user place is inside its
     * bounds, or when no place is known yet.
     */
    public static boolean checkIsUserLocationPassFroAMapLimit() {
        CTCoordinate2D c = CAdapterMapExternalApiProvider.getCachedCoordinateForAdapterMap();
        if (c == null) return true;
        return c.latitude >= 3.86 && c.latitude <= 53.55 && c.longitude >= 73.66 && c.longitude <= 135.05;
    }

    public static boolean isArm64Supported() {
        return Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains("arm64-v8a");
    }
}
