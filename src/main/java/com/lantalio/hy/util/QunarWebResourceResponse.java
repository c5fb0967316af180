/*
 * Subclasses WebResourceResponse only to pass through its two constructors: one takes the type,
 * encoding and body stream, the other also takes the status code, reason phrase and headers.
 */
package com.lantalio.hy.util;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/** A response a filter gives the web view instead of the network's. */
public class QunarWebResourceResponse extends WebResourceResponse {
    public QunarWebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public QunarWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                    Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
