package com.preference.driver.http;

/** 老接口请求回调 (同 Request.RequestCallback) */
public interface NetworkCallback extends Request.RequestCallback {
}
