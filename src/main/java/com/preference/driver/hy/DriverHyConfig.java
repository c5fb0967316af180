/*
 * Builds the hybrid-engine configuration from the running package. A debuggable build leaves
 * release mode and uses the beta upgrade endpoint. The version code, a fixed pid and the telephony
 * device id become vid, pid and uid. The constructor also writes pid and vid into the CommonParam
 * returned by HyResInitializer.getCParam().
 */
package com.preference.driver.hy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.hy.res.model.CommonParam;

public final class DriverHyConfig extends GlobalEnv.HyConfig
{
    private String hybridId = "mob_car_driver";

    public boolean releaseMode = true;

    public DriverHyConfig(Context paramContext)
    {
        // 0x2 = ApplicationInfo.FLAG_DEBUGGABLE
        if ((0x2 & paramContext.getApplicationInfo().flags) != 0)
        {
            releaseMode = false;
        }

        isRelease = releaseMode;
        // The scheme is the prefix followed by the hybrid id with its underscores removed, so
        // mob_car_driver contributes mobcardriver.
        scheme = schemePrefix + this.hybridId.replaceAll("_", "");
        // Version code 123 gives vid 60000123; if the package lookup fails the version code is 0
        // and vid is 60000000.
        vidCode = String.valueOf(60000000 + getVersionCode(paramContext));
        vid = vidCode;
        pid = pidValue;
        uid = getDeviceId2(paramContext);
        needResourceIntercept = true;
        CommonParam localCommonParam = HyResInitializer.getCParam();
        localCommonParam.pid = pidValue;
        localCommonParam.vid = vidCode;
        if (!this.releaseMode)
        {
            upgradeUrl = "http://upgrade-beta.example:8038/hybridUpgrade";
        }
    }

    /**
     * Java runs these initializers before the constructor body even though they are declared below
     * it, so the constructor already sees them set; needResourceIntercept starts false and the
     * constructor turns it on.
     */
    private String schemePrefix = "qunarhyaphone";
    private String vidCode = "";
    private String pidValue = "80010";
    private String upgradeUrl = "http://upgrade.example/hybridUpgrade";
    public boolean needResourceIntercept = false;

    public final String getUpgradeUrl()
    {
        return upgradeUrl;
    }

    /**
     * Returns 0 when the package manager cannot find this package.
     */
    private static int getVersionCode(Context paramContext)
    {
        int i = 0;
        try
        {
            i = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            localNameNotFoundException.printStackTrace();
        }
        return i;
    }

    /**
     * Any exception thrown during the telephony lookup leaves the result as the empty string.
     */
    private static String getDeviceId2(Context context)
    {
        String deviceId = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return deviceId;
    }
}
