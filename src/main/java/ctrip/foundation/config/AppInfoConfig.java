/*
 * Holds the app identity strings set at start-up and reads the user and client values from the
 * BaseInfoProvider each time they are asked for. Every getter returns "" rather than null.
 */
package ctrip.foundation.config;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationLibConfig;

/** App identity given to FoundationLibConfig.init, plus the user/client values read from the info provider. */
public class AppInfoConfig {
    /**
     * Starting at "" lets the getters be called before init without returning null.
     */
    private static String appId = "", packageName = "", versionName = "", innerVersion = "", systemCode = "", appName = "", sourceId = "";

    public static void init(String id, String pkg, String version, String inner, String system, String name, String source) {
        appId = nz(id); packageName = nz(pkg); versionName = nz(version); innerVersion = nz(inner);
        systemCode = nz(system); appName = nz(name); sourceId = nz(source);
    }

    /**
     * Turns null into "", the one normalisation applied to every stored or returned value.
     */
    private static String nz(String s) { return s == null ? "" : s; }

    public static String getAppId() { return appId; }
    public static String getPackageName() { return packageName; }
    public static String getAppVersionName() { return versionName; }
    public static String getAppInnerVersionCode() { return innerVersion; }
    public static String getSystemCode() { return systemCode; }
    public static String getAppName() { return appName; }
    public static String getSourceId() { return sourceId; }

    /**
     * The provider is looked up on each call, so a later FoundationLibConfig.init or a changed
     * user is seen at once.
     */
    public static String getClientId() {
        BaseInfoProvider p = FoundationLibConfig.getBaseInfoProvider();
        // A missing provider and a null value from it both give "".
        return p == null ? "" : nz(p.getClientID());
    }

    public static String getUserId() {
        BaseInfoProvider p = FoundationLibConfig.getBaseInfoProvider();
        return p == null ? "" : nz(p.getUserId());
    }

    public static String getUserAuth() {
        BaseInfoProvider p = FoundationLibConfig.getBaseInfoProvider();
        return p == null ? "" : nz(p.getUserAuth());
    }
}
