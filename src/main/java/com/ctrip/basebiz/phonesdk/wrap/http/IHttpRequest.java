package com.ctrip.basebiz.phonesdk.wrap.http;

import java.util.Map;

/** HTTP client the phone SDK posts its JSON requests through (supplied by the app). */
public interface IHttpRequest {
    void doPostAsync(String path, Map<String, Object> params, HttpResponseCallBack callback);

    HttpResponse doPostSync(String path, Map<String, Object> params);
}
