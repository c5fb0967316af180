/*
 * Callback contract for reporting whether network connectivity is currently available.
 */
package com.preference.driver.service;

/**
 * 网络状态变更监听接口
 */
public interface ConnChangeListener {

    void onConnectivityChanged(boolean connectivity);
}
