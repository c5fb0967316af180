package com.ctrip.implus.lib.callback;

public interface ResultCallBack<T> {
    enum StatusCode { SUCCESS, FAILED }

    void onResult(StatusCode statusCode, T data, String msg);
}
