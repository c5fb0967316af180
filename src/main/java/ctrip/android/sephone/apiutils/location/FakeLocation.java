/*
 * Reports signs of location spoofing in two ways: by reading a status string that a spoofing
 * plugin may write into global system settings, and by scanning each location provider's last
 * known fix for the mock flag. The provider scan goes through FakeLocationHook. When the firewall
 * policy blocks those calls, the scan sees no providers or no fixes and reports 0.
 */
package ctrip.android.sephone.apiutils.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 功能：检测位置模拟软件.
 * Description:  new method for location spoof detection
 */
public class FakeLocation {
    /**
     * 功能：读取位置模拟插件写入系统设置的状态.
     * Description：未读到或为空时返回"null"
     */
    public static String getFakeLocationAppInfo(Context context) {
        // This value is kept and returned as is if the settings lookup throws; only a null or
        // empty setting becomes "null".
        String status = "eull";
        try {
            status = Settings.Global.getString(context.getContentResolver(), "fl.xposed.status");
        } catch (Exception e) {
        }

        if (status == null) {
            return "null";
        }

        if (status.equals("")) {
            return "null";
        }
        return status;
    }

    /**
     * 检测通过LocationManager，Location.isFromMocProvider()接口，检测模拟软件的方式.
     *
     * @param context: context.
     * @return 检测到异常返回1，否则返回0
     */
    public static int isFromMockProvider(Context context) {
        int ret = 0;
        // Both fine and coarse location must be granted (0 is PERMISSION_GRANTED); if either is
        // missing, the method returns 0 without touching LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            return ret;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (Object provider : FakeLocationHook.getAllProvidersHook(locationManager)) {
            Location location = FakeLocationHook.getLastKnownLocationHook(locationManager, (String) provider);
            if (null == location) {
                continue;
            }
            // The first mock-flagged fix ends the scan with 1; providers that have no last known
            // fix are skipped.
            if (location.isFromMockProvider()) {
                ret = 1;
                break;
            }
        }

        return ret;
    }
}
