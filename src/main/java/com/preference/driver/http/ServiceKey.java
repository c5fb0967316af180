/*
 * Lets any API key type report the API name it is sent under.
 */
package com.preference.driver.http;

/**
 * Api 枚举类必须实现此接口
 *
 */
public interface ServiceKey {
    String getAPIName();
}
