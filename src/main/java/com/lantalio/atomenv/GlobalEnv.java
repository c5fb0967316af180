/*
 * Holds one process-wide HyConfig behind an eager singleton. The getters read the current config's
 * fields on each call, so init swaps every value at once. The two context getters ignore the
 * config and ask QApplication instead.
 */
package com.lantalio.atomenv;

import android.app.Application;
import android.content.Context;

import com.lantalio.core.basectx.application.QApplication;

/** The hybrid side's environment: the app's ids and build type, from the HyConfig given at start. */
public class GlobalEnv {
    private static final GlobalEnv INSTANCE = new GlobalEnv();
    /**
     * A default config keeps the getters working before init: isRelease true, flags false and
     * strings null.
     */
    private HyConfig config = new HyConfig();

    /** The values a project sets up (see com.preference.driver.hy.Config). */
    public static class HyConfig {
        public boolean isRelease = true;
        public boolean isNativeDebug;
        public String scheme;
        public String pid;
        public String vid;
        public String uid;
        public String gid;
        public String cid;
        public String sid;
        public String mac;
        public String uuid;
    }

    public static GlobalEnv getInstance() {
        return INSTANCE;
    }

    /**
     * config must not be null, or every config getter throws NullPointerException.
     */
    public void init(HyConfig config) {
        this.config = config;
    }

    /**
     * The cast holds because QApplication stores itself as an Application; both context getters
     * return null before QApplication.onCreate runs.
     */
    public Application getApplication() { return (Application) QApplication.getContext(); }
    public Context getContext() { return QApplication.getContext(); }
    public boolean isRelease() { return config.isRelease; }
    public boolean isNativeDebug() { return config.isNativeDebug; }
    public String getScheme() { return config.scheme; }
    public String getPid() { return config.pid; }
    public String getVid() { return config.vid; }
    public String getUid() { return config.uid; }
    public String getGid() { return config.gid; }
    public String getCid() { return config.cid; }
    public String getSid() { return config.sid; }
    public String getMac() { return config.mac; }
    public String getUUID() { return config.uuid; }
}
