package com.preference.driver.config;

/**
 * 其它服务与页面地址, 主机取自 ApiConfig (可指向本机服务).
 */
public class ServerUrls {
    /** 司机商城 */
    public static String MQMART_URL = ApiConfig.h5Host + "/mall";
    /** 手机号验证 (注册) 页 */
    public static String verifyPhoneUrl = ApiConfig.h5Host + "/driverhome/verifyPhone";
    /** 加密服务 */
    public static String cryptUrl = ApiConfig.httpHost + "/crypt";
    /** 支付服务主机 */
    public static String mpkqHost = ApiConfig.httpHost;
}
