/*
 * Describes an endpoint for HttpClient2: its proxy name, the BaseResult subclass replies parse
 * into, and the dialog text.
 */
package com.preference.driver.http;

import android.content.Context;

import com.preference.driver.data.response.BaseResult;

/**
 * 司机端老接口: 接口名, 返回类型, 等待提示.
 */
public interface ApiService extends ServiceKey {
    Class<? extends BaseResult> getResultClazz();

    String getAPIName();

    String getProgressMessage(Context context, ApiService service);
}
