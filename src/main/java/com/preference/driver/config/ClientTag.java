/*
 * Exposes DeviceConfig.VERSION as the client tag; the value is read once, when the class loads.
 */
package com.preference.driver.config;

/** 请求头中的客户端版本标记 */
public class ClientTag {
    public static String clientTag = DeviceConfig.VERSION;
}
