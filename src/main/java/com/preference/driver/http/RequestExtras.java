package com.preference.driver.http;

/** 请求参数 (键值), 同 RequestParams */
public class RequestExtras extends RequestParams {
}
