/*
 * Response carrying one string payload in data beside the inherited BStatus.
 */
package com.preference.driver.data.response;

/**
 * 订单认证
 */
public class DriverOrderAuthResult extends BaseResult {
    public String data;
}
