// Stand-in for a Weibo SDK error.
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage, errorDetail;

    public UiError(int code, String message, String detail) {
        errorCode = code;
        errorMessage = message;
        errorDetail = detail;
    }
}
