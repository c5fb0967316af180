package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ConfigInfo {
    private String ubtModeType;
    private boolean debug;
    private String environment;
    private String subEnv;
    private boolean enableMsgNotify;
    private String appId;
    private String appVersion;
    private String clientId;
    private String channel;
    private boolean needI18N;
    private String bizCustomParams;

    public String getUbtModeType() {
        return ubtModeType;
    }
    public boolean isDebug() {
        return debug;
    }
    public String getEnvironment() {
        return environment;
    }
    public String getSubEnv() {
        return subEnv;
    }
    public boolean isEnableMsgNotify() {
        return enableMsgNotify;
    }
    public String getAppId() {
        return appId;
    }
    public String getAppVersion() {
        return appVersion;
    }
    public String getClientId() {
        return clientId;
    }
    public String getChannel() {
        return channel;
    }
    public boolean isNeedI18N() {
        return needI18N;
    }
    public String getBizCustomParams() {
        return bizCustomParams;
    }
    public ConfigInfo(String p0, String p1, String p2, IMPlusEnv p3, boolean p4, boolean p5, String p6, UBTModeType p7) {
        throw new UnsupportedOperationException("TODO");
    }
    public ConfigInfo(String p0, String p1, String p2, IMPlusEnv p3, boolean p4, boolean p5, String p6, UBTModeType p7, boolean p8) {
        throw new UnsupportedOperationException("TODO");
    }
}
