package com.lantalio.react.env;

import com.lantalio.atomenv.GlobalEnv;

import ctrip.foundation.config.AppInfoConfig;

/**
 * The RN env of a host app whose ids are set up as a hybrid config (com.preference.driver.hy.Config):
 * the same pid, vid, uid and scheme; a non-release build runs as beta. The user id is the logged-in
 * user's, read on each call.
 */
public class HyEnv implements IEnv {
    private final GlobalEnv.HyConfig config;

    public HyEnv(GlobalEnv.HyConfig config) {
        this.config = config;
    }

    public String getPid() { return config.pid; }
    public String getVid() { return config.vid; }
    public String getUid() { return config.uid; }
    public String getUUid() { return config.uuid; }
    public String getGid() { return config.gid; }
    public String getCid() { return config.cid; }
    public String getMac() { return config.mac; }
    public String getSid() { return config.sid; }
    public String getScheme() { return config.scheme; }
    public EnvType getType() { return config.isRelease ? EnvType.RELEASE : EnvType.BETA; }
    public String getUserId() { return AppInfoConfig.getUserId(); }
}
