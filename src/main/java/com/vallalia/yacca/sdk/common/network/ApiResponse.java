/*
 * Carries a response's action index, HTTP status, charset and body stream from the task to
 * ApiResponseFactory.parse, which reads and closes the stream.
 */
package com.vallalia.yacca.sdk.common.network;

import java.io.InputStream;

public class ApiResponse {
    public int action;
    public int status;
    public String charset;
    InputStream content;

    public ApiResponse(int action, int statusCode) {
        this.action = action;
        this.status = statusCode;
    }
}
