/*
 * Supplies the service addresses the app uses and a snapshot of the logged-in driver. The address
 * config is built lazily, once, and then shared by every caller. The driver info is rebuilt from
 * the login manager on each call.
 */
package com.preference.driver.debug;

import com.preference.driver.DriverApplication;

import app.login.LoginManager;
import revision.driver.constants.HttpEnvEnum;
import revision.driver.constants.WebApiEnvEnum;
import revision.driver.constants.WebSocketEnvEnum;
import revision.driver.model.po.DebugConfigInfo;
import revision.driver.model.po.DriverInfo;

/**
 * QRN 调试配置: 当前使用的服务地址 (默认正式环境) 与登录司机信息.
 */
public final class DebugConfig {

    private static DebugConfigInfo debugConfigInfo;

    private DebugConfig() {
    }

    /** 未设置过时为正式环境 */
    public static synchronized DebugConfigInfo getDebugConfigInfo() {
        // Built on first use only, and the method is synchronized so two first callers cannot
        // create two configs; every caller gets the same instance, so changes made to it persist.
        if (debugConfigInfo == null) {
            DebugConfigInfo info = new DebugConfigInfo();
            info.setHttpEnvEnum(HttpEnvEnum.PROD);
            info.setHttpUrl(HttpEnvEnum.PROD.getUrl());
            info.setWebApiEnvEnum(WebApiEnvEnum.PROD);
            info.setWebUrl(WebApiEnvEnum.PROD.getUrl());
            info.setWebSocketUrl(WebSocketEnvEnum.PROD.getUrl());
            debugConfigInfo = info;
        }
        return debugConfigInfo;
    }

    /** 当前登录司机 (来自登录引擎) */
    public static DriverInfo getDriverInfo() {
        LoginManager loginEngine = DriverApplication.getLoginEngine();
        // A new object on each call, filled from the login manager's current values, so the caller
        // holds a snapshot that later logins do not update.
        DriverInfo info = new DriverInfo();
        info.setPhoneSign(loginEngine.getPhoneSign());
        info.setDrivId(loginEngine.getDriverId());
        info.setUserPhone(loginEngine.getUserPhone());
        return info;
    }
}
