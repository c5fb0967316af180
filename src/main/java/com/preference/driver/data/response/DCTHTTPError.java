/*
 * Extends the HTTP error type with a business code and message in plain fields. errorCode stays 0
 * and errorMessage stays null until a caller sets them.
 */
package com.preference.driver.data.response;

import ctrip.android.httpv2.CTHTTPError;

/** 司机端接口业务错误: 返回状态 rcode 非 200 时的错误码与信息 */
public class DCTHTTPError extends CTHTTPError {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
