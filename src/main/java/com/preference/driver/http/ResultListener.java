package com.preference.driver.http;

import com.preference.driver.data.response.BaseResult;

/** HttpRequest 的回调 (主线程) */
public interface ResultListener {
    void onStart2();

    /** bstatus.code == 0 的结果 */
    void onSuccess(Object result);

    /** 失败结果; 网络失败时 bstatus.code 为 Integer.MIN_VALUE */
    void onError(BaseResult error);
}
