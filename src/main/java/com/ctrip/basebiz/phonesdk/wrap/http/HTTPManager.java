/*
 * Posts requests through the one IHttpRequest the app stores in a static field, turning each
 * response into a parsed JSONObject or a failure code and message. setHttpRequest must run before
 * doPostAsync, and a null callback gets no result.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import org.json.JSONObject;

import java.util.Map;

/** Holds the app's IHttpRequest and posts JSON requests through it. */
public class HTTPManager {
    private static IHttpRequest httpRequest;

    /** Result of a post: the parsed JSON body, or the status/message of a failure. */
    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailed(int code, String message);
    }

    public static void setHttpRequest(IHttpRequest request) {
        httpRequest = request;
    }

    public static IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public static void doPostAsync(String url, Map<String, Object> params, Callback callback) {
        // Without a client the failure comes synchronously, before doPostAsync returns.
        if (httpRequest == null) {
            if (callback != null) callback.onFailed(-1, "no http client");
            return;
        }
        httpRequest.doPostAsync(url, params, response -> {
            if (callback == null) return;
            if (response == null || response.getStatus() != 200) {
                // Code -1 means no response, otherwise it is the HTTP status; a 404 with no
                // exception reports (404, "http 404").
                int code = response == null ? -1 : response.getStatus();
                Throwable e = response == null ? null : response.getException();
                callback.onFailed(code, e != null ? e.getMessage() : "http " + code);
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(response.getResultBody());
            } catch (Exception e) {
                // -2 marks a 200 reply whose body does not parse as a JSON object.
                callback.onFailed(-2, e.getMessage());
                return;
            }
            callback.onSuccess(data);
        });
    }
}
