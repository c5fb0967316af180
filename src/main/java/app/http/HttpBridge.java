/*
 * Adapts a phone SDK's IHttpRequest interface onto the CTHTTPClient stack. Each call builds a
 * request from a path and a parameter map, enables the common header, attaches SOA extensions from
 * a fixed key/value map, and sends it through the shared client instance. Asynchronous calls turn
 * the client's error or response into an HttpResponse for the caller's callback. Synchronous calls
 * block on a future until the same conversion is done.
 */
package app.http;

import androidx.annotation.NonNull;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponseCallBack;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class HttpBridge {
    /**
     * 创建 HTTP 请求对象
     * @param path 请求路径
     * @param params 请求参数
     * @return CTHTTPRequest
     */
    static CTHTTPRequest createRequest(String path, Map params){
        // Package-private entry used by both client methods below; it forwards to buildRequest.
        return buildRequest(path, params);
    }

    /**
     * 创建 HTTP 请求对象
     * @param path 请求路径
     * @param params 请求参数
     * @return CTHTTPRequest
     */
    @NonNull
    private static CTHTTPRequest buildRequest(String path, Map<String, Object> params) {
        // The response type is String, so the callbacks below get responseBean as raw text.
        final CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(path, params, String.class);
        request.setUseCommonHead(true);

        //向请求中添加SOA参数，通常SOA接口需要在这里添加相关参数
        HashMap<String,String> soaMap = new HashMap<>();
        soaMap.put("source", "app");// SOA参数
        soaMap.put("appid", "YOUR_APP_ID");

        List<CTHTTPRequest.SOAExtension> exts = new ArrayList<CTHTTPRequest.SOAExtension>();
        Set<String> keys = soaMap.keySet();
        // Each map entry becomes one SOA extension; HashMap iteration order is unspecified, so the
        // extension order is too.
        for (String key : keys) {
            CTHTTPRequest.SOAExtension extension = new CTHTTPRequest.SOAExtension(key, soaMap.get(key));
            exts.add(extension);
        }
        request.setSOAExtensions(exts);
        return request;
    }

    public IHttpRequest getHttpClient() {
        // Each call returns a new anonymous client that keeps no state of its own; all requests
        // share the CTHTTPClient singleton.
        return new IHttpRequest() {
            @Override
            public void doPostAsync(String path, Map<String, Object> params, HttpResponseCallBack callback) {
                CTHTTPRequest request = createRequest(path, params);
                CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<String>() {
                    @Override
                    public void onError(CTHTTPError error) {
                        // Error results carry the status code and exception but no body. The
                        // caller's callback is invoked for failures as well as successes.
                        HttpResponse response = new HttpResponse();
                        response.setStatus(error.statusCode);
                        response.setException(error.exception);
                        callback.onResponse(response);
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<String> response) {
                        // Success sets the body and status but no exception, so callers tell the
                        // two cases apart by which fields are set.
                        HttpResponse res = new HttpResponse();
                        res.setResultBody(response.responseBean);
                        res.setStatus(response.statusCode);
                        callback.onResponse(res);
                    }
                });
            }

            @Override
            public HttpResponse doPostSync(String path, Map<String, Object> params) {
                CTHTTPRequest request = createRequest(path, params);
                // The future turns the client's callback into a blocking return; whichever of
                // onError or onResponse runs completes it.
                CompletableFuture<HttpResponse> future = new CompletableFuture<>();
                CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<String>() {
                    @Override
                    public void onError(CTHTTPError error) {
                        HttpResponse response = new HttpResponse();
                        response.setStatus(error.statusCode);
                        response.setException(error.exception);
                        future.complete(response);
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<String> response) {
                        HttpResponse res = new HttpResponse();
                        res.setResultBody(response.responseBean);
                        res.setStatus(response.statusCode);
                        future.complete(res);
                    }
                });
                try {
                    // get has no timeout here, so the calling thread waits as long as the client
                    // takes to call back.
                    return future.get();
                } catch (InterruptedException | ExecutionException e) {
                    // Interruption or a failed future becomes status -1 with the exception
                    // attached, so callers always get a response object instead of a thrown
                    // exception.
                    HttpResponse response = new HttpResponse();
                    response.setStatus(-1);
                    response.setException(e);
                    return response;
                }
            }
        };
    }
}
