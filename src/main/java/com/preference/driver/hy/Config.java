/*
 * Builds the hybrid configuration object and fills the inherited fields isRelease, scheme, vid,
 * pid and uid from the app's own package data. The constructor also copies pid and vid into the
 * resource initializer's common parameters and picks the offline-package server address. A
 * debuggable package turns releaseBuild off, which switches the server to the beta address. A
 * non-empty driver.host.hybrid or driver.host system property overrides both addresses.
 */
package com.preference.driver.hy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.hy.res.model.CommonParam;

public class Config extends GlobalEnv.HyConfig {

    /**
     * 项目的混合scheme
     */
    public static final String SCHEME_URI = "qunarhyaphonemobcardriver://hy";

    /**
     * 项目ID
     */
    public static final String HYBRID_ID = "mob_car_driver";

    /**
     * Added to the package versionCode to form vid; a versionCode of 123 gives "60000123".
     */
    private static final int VERSION_BASE = 60000000;                           // 增量版本起始号
    private static final String RELEASE_UPGRADE_URL = "http://hybrid.example/hybridUpgrade";
    private static final String BETA_UPGRADE_URL = "http://beta.hybrid.example:8038/hybridUpgrade";

    // debug包时为false
    public boolean releaseBuild = true;

    private String schemePrefix = "qunarhyaphone";
    private String versionId = "";
    private String productId = "80010";
    /**
     * Starts as the release address; applyCommonParam may later replace it with the beta or
     * system-property address.
     */
    private String resourceServerUrl = RELEASE_UPGRADE_URL;
    private String hybridId = HYBRID_ID;
    // 是否需要热插拔
    public boolean needResourceIntercept;

    public Config(Context context) {
        // releaseBuild must be settled before isRelease is copied and before applyCommonParam
        // runs, because applyCommonParam reads it to choose the beta address.
        if (isDebuggable(context)) {
            releaseBuild = false;
        }
        isRelease = releaseBuild;
        // "qunarhyaphone" plus "mobcardriver" gives "qunarhyaphonemobcardriver", the same scheme
        // part as SCHEME_URI.
        scheme = schemePrefix + stripUnderscores(hybridId);
        // If the package lookup fails, getVersionCode returns 0 and vid becomes "60000000".
        versionId = "" + (VERSION_BASE + getVersionCode(context));
        vid = versionId;
        pid = productId;
        uid = getDeviceId2(context);
        needResourceIntercept = true;
        applyCommonParam();
    }

    public String getResourceServerUrl() {
        return resourceServerUrl;
    }

    /**
     * 返回HybridId
     */
    public String getHybridId() {
        return hybridId;
    }

    private void applyCommonParam() {
        // Writes into the object returned by getCParam, so these pid and vid values go to the
        // initializer as well as to this config.
        CommonParam cParam = HyResInitializer.getCParam();
        cParam.pid = productId;
        cParam.vid = versionId;
        if (!releaseBuild) {
            resourceServerUrl = BETA_UPGRADE_URL;
        }
        // 离线包服务地址可由系统属性 driver.host.hybrid (或 driver.host) 改写, 运行时可指向本机服务
        String host = System.getProperty("driver.host.hybrid", System.getProperty("driver.host"));
        if (host != null && host.length() > 0) {
            // The host is used as given, so a host "X" gives "X/hybridUpgrade", and a host ending
            // in "/" produces a double slash.
            resourceServerUrl = host + "/hybridUpgrade";
        }
    }

    private int getVersionCode(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private boolean isDebuggable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private String stripUnderscores(String text) {
        return text.replaceAll("_", "");
    }

    /**
     * Returns an empty string when the telephony lookup throws, for example a SecurityException
     * without phone-state permission; otherwise it returns whatever getDeviceId gives.
     */
    private String getDeviceId2(Context context) {
        String aToken = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            aToken = telManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aToken;
    }
}
