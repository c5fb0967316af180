package com.vallalia.im.base.protocol;

import java.io.InputStream;

/**
 * Result of a plain http request of HttpUrlConnectionHandler: the response body, or the failure.
 */
public interface HttpRequestCallback {
    void onComplete(InputStream response);

    void onFailure(Exception exception);
}
