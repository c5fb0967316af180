/*
 * Base class for the side toolbox requests. A subclass supplies the path, the body map and the
 * response class, and sendRequest builds one HTTP request from them and sends it through the
 * shared CTHTTPClient. Transport errors and responses whose bean is null both become onFail, and
 * any other bean goes to onSuccess. Both outcomes are handed to ThreadUtils.runOnUiThread before
 * the caller's callback runs.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

/**
 * desc: 产品「侧边工具箱」功能的基础请求管理类
 */
public abstract class CTSideToolBoxBaseManager<T> {
    /**
     * 请求
     */
    private CTHTTPRequest<T> mCTHTTPRequest;
    /**
     * 返回值类型
     */
    abstract Class<T> getResponseClass();
    /**
     * 请求体
     */
    abstract Map<String,Object> buildRequest();
    /**
     * 接口路径
     */
    abstract String getPath();
    /**
     * 默认超时时间
     */
    private static final int DEFAULT_TIMEOUT = 5000;


    private void onFail(final CTSideToolBoxCallback<T> callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }

    private void onSuccess(final CTSideToolBoxCallback<T> callback, final T bean) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * Each sendRequest replaces the stored request, so this cancels only the latest one. Before
     * the first send it does nothing.
     */
    public void cancel() {
        if (mCTHTTPRequest != null) {
            CTHTTPClient.getInstance().cancelRequest(mCTHTTPRequest);
        }
    }

    public void sendRequest(final CTSideToolBoxCallback<T> callback) {
        mCTHTTPRequest = CTHTTPRequest.buildHTTPRequest(getPath(), buildRequest(), this.getResponseClass());
        mCTHTTPRequest.timeout(DEFAULT_TIMEOUT);
        // Retries are switched off, so a single timeout or error ends the request with onFail.
        mCTHTTPRequest.disableRetry(true);
        CTHTTPClient.getInstance().sendRequest(mCTHTTPRequest, new CTHTTPCallback<T>() {
            @Override
            public void onError(CTHTTPError error) {
                onFail(callback);
            }

            @Override
            public void onResponse(CTHTTPResponse<T> response) {
                T beans = response.responseBean;
                // A response that parsed to no bean is treated like an error, so callers never get
                // onSuccess with null.
                if (beans == null) {
                    onFail(callback);
                } else {
                    onSuccess(callback, beans);
                }
            }
        });
    }
}
