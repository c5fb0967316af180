package com.preference.driver.ui.activity.crm;

/**
 * 拼车服务页接收计费结果; 与 ResultListener 相同.
 */
public interface ChargingResultListener extends ResultListener {
}
