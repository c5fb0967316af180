/*
 * Holds the settings passed in at construction; all but two fields are final and have only
 * getters, while subEnv and bizCustomParams start null and change only through their setters. No
 * argument is checked, so a null environment or channel is stored as given.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;

/** SDK settings given at init: app identity, environment, tracking mode and switches. */
public class ConfigInfo {
    private final String appId;
    private final String clientId;
    private final String appVersion;
    private final IMPlusEnv environment;
    private final boolean debug;
    private final boolean needI18N;
    private final String channel;
    /**
     * One of UBTModeType.USEUBT_APP or USEUBT_SDK, or null if the caller passed null.
     */
    private final UBTModeType ubtModeType;
    private final boolean enableMsgNotify;
    private String subEnv;
    /**
     * Kept as one string; this class does not parse it.
     */
    private String bizCustomParams;

    public ConfigInfo(String appId, String clientId, String appVersion, IMPlusEnv environment, boolean debug, boolean needI18N, String channel, UBTModeType ubtModeType) {
        // Delegates to the full constructor with enableMsgNotify false, so isEnableMsgNotify
        // returns false for objects built this way.
        this(appId, clientId, appVersion, environment, debug, needI18N, channel, ubtModeType, false);
    }

    public ConfigInfo(String appId, String clientId, String appVersion, IMPlusEnv environment, boolean debug, boolean needI18N, String channel, UBTModeType ubtModeType, boolean enableMsgNotify) {
        this.appId = appId;
        this.clientId = clientId;
        this.appVersion = appVersion;
        this.environment = environment;
        this.debug = debug;
        this.needI18N = needI18N;
        this.channel = channel;
        this.ubtModeType = ubtModeType;
        this.enableMsgNotify = enableMsgNotify;
    }

    public String getAppId() { return appId; }
    public String getClientId() { return clientId; }
    public String getAppVersion() { return appVersion; }
    public IMPlusEnv getEnvironment() { return environment; }
    public boolean isDebug() { return debug; }
    public boolean isNeedI18N() { return needI18N; }
    public String getChannel() { return channel; }
    public UBTModeType getUbtModeType() { return ubtModeType; }
    public boolean isEnableMsgNotify() { return enableMsgNotify; }
    public String getSubEnv() { return subEnv; }
    public void setSubEnv(String subEnv) { this.subEnv = subEnv; }
    public String getBizCustomParams() { return bizCustomParams; }
    public void setBizCustomParams(String bizCustomParams) { this.bizCustomParams = bizCustomParams; }
}
