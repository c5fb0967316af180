/*
 * Receives the HttpResponse of one asynchronous post; HTTPManager passes it as a lambda.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

public interface HttpResponseCallBack {
    void onResponse(HttpResponse response);
}
