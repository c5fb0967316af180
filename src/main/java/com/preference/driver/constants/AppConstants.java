/*
 * Resolves the backend base addresses once, at class load, from system properties, and falls back
 * to built-in defaults when a property is not set. It also derives the log switches from a
 * property. HOST_CTRIP_SIMPLE reads its own property directly, so driver.host does not apply to it
 * and no trailing slash is trimmed. Its default is built from HOST_CTRIP, which works only because
 * HOST_CTRIP is declared and initialised above it.
 */
package com.preference.driver.constants;

/**
 * 全局常量: 司机端后台地址与日志开关.
 * 地址可由系统属性改写 (driver.host.ctrip 等), 运行时可指向本机服务.
 */
public class AppConstants {
    /** 司机端后台 SOA 服务地址, 调用方拼接 "/接口名" */
    public static String HOST_CTRIP = host("driver.host.ctrip", "https://m.travel.example/restapi/soa2/13500");
    /** 调度(DG)服务地址 */
    public static String HOST_DG_CTRIP = host("driver.host.dg", "https://m.travel.example/restapi/soa2/14183");
    /** 简版统一入口 (整个 url) */
    public static String HOST_CTRIP_SIMPLE = System.getProperty("driver.host.simple", HOST_CTRIP + "/json/simple");
    /** 语音文件上传服务 */
    public static String HOST_POST_ACC = host("driver.host.upload", "https://m.travel.example");
    /** 图片上传服务, 调用方拼接 "/uploadImage" */
    public static String HOST_UPLOAD_IMAGE = host("driver.host.image", "https://m.ctrip.com/restapi/soa2/14722");

    /**
     * Only the text "true", in any letter case, turns logging on. A missing or any other value
     * leaves it off, and the two flags below copy the switch once and can change on their own
     * later.
     */
    public static boolean LOG_SWITCH = Boolean.parseBoolean(System.getProperty("driver.log", "false"));
    public static boolean isLogNormal = LOG_SWITCH;
    public static boolean isLogHttp = LOG_SWITCH;

    /**
     * The specific key wins, then the shared driver.host key, then the default; an empty string
     * counts as unset at each step.
     */
    private static String host(String key, String def) {
        String v = System.getProperty(key);
        if (v == null || v.length() == 0) {
            v = System.getProperty("driver.host");
        }
        return v == null || v.length() == 0 ? def : (v.endsWith("/") ? v.substring(0, v.length() - 1) : v);
    }
}
