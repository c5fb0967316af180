package com.preference.driver.constants;

/** 客户端版本号, 请求头 vid 与版本检查使用 */
public class VersionConstants {
    public static final String COMMON_VERSION_ID = "8.52.1";
}
