/*
 * Turns each CTHTTPRequest into an OkHttp POST and reports its end through a CTHTTPCallback.
 * sendRequest builds the body with buildBody and the URL through the configured URL policy, then
 * enqueues the call, and the calls map lets cancelRequest find it. Replies parsed by parse and all
 * errors are delivered through post. The request's canceled flag is checked before any callback
 * runs.
 */
package ctrip.android.httpv2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ctrip.android.http.HttpConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's SOA requests: a JSON POST to the gateway (base URL from HttpConfig's URL
 * policy) or to the full URL given, with the common head and the customer headers, and hands the
 * parsed reply to the callback (on the main thread unless the request says otherwise).
 */
public class CTHTTPClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final CTHTTPClient INSTANCE = new CTHTTPClient();
    /**
     * sendRequest derives a per-request copy with its own timeout and retry settings. Copies made
     * by newBuilder share this client's connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Keyed by request identity, since CTHTTPRequest does not override equals. Entries are written
     * on the caller's thread and cleared on OkHttp callback threads.
     */
    private final Map<CTHTTPRequest, Call> calls = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CTHTTPClient getInstance() {
        return INSTANCE;
    }

    /**
     * Raw body bytes are sent untouched, with no head added. Otherwise the bean becomes JSON: null
     * gives {}, a String is parsed as JSON text, and any other object is converted by fastjson.
     */
    byte[] buildBody(CTHTTPRequest<?> request) {
        if (request.getBodyBytes() != null) {
            return request.getBodyBytes();
        }
        Object bean = request.getRequestBean();
        JSONObject body = bean == null ? new JSONObject() : (JSONObject) JSON.toJSON(bean instanceof String ? JSON.parseObject((String) bean) : bean);
        // A head is added when the common head is asked for or extensions exist. A head already in
        // the body is kept and only extended.
        if (request.isUseCommonHead() || !request.getSOAExtensions().isEmpty()) {
            JSONObject head = body.getJSONObject("head");
            if (head == null) {
                head = HttpConfig.getHttpParamsPolicy().getSOAHead();
                body.put("head", head);
            }
            JSONArray extension = head.getJSONArray("extension");
            if (extension == null) {
                extension = new JSONArray();
            }
            for (CTHTTPRequest.SOAExtension ext : request.getSOAExtensions()) {
                JSONObject item = new JSONObject();
                item.put("name", ext.name);
                item.put("value", ext.value);
                extension.add(item);
            }
            head.put("extension", extension);
        }
        return body.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public <T> void sendRequest(final CTHTTPRequest<T> request, final CTHTTPCallback<T> callback) {
        HttpConfig.HttpConfigOptions options = HttpConfig.getOptions();
        Request.Builder builder;
        // Any exception while resolving the URL or building the body, such as a String bean that
        // is not JSON, goes to onError with status -1, and nothing is sent.
        try {
            builder = new Request.Builder()
                    .url(options.urlPolicy.getUrl(request.getUrl(), true))
                    .post(RequestBody.create(JSON_TYPE, buildBody(request)));
        } catch (Exception e) {
            deliverError(request, callback, new CTHTTPError<CTHTTPRequest<T>>(-1, request, e));
            return;
        }
        for (Map.Entry<String, String> header : options.customerHeader.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (options.soaGatewayConfig != null && options.soaGatewayConfig.getSubEnv() != null && options.soaGatewayConfig.getSubEnv().length() > 0) {
            builder.header("x-ctx-subenv", options.soaGatewayConfig.getSubEnv());
        }
        // callTimeout bounds the whole call, including the body read, so the request timeout
        // (15000 ms by default) applies end to end.
        OkHttpClient client = okHttpClient.newBuilder()
                .callTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(request.isRetry())
                .build();
        Call call = client.newCall(builder.build());
        // The call is registered before enqueue so that a cancelRequest made right after
        // sendRequest finds it. Both callbacks remove it again.
        calls.put(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                calls.remove(request);
                // Cancelling the Call fails it with an IOException, and this flag keeps that
                // failure away from the callback.
                if (!request.canceled) {
                    deliverError(request, callback, new CTHTTPError<CTHTTPRequest<T>>(-1, request, e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                calls.remove(request);
                // A reply that arrives after cancelRequest is closed to free the connection and
                // then dropped.
                if (request.canceled) {
                    response.close();
                    return;
                }
                final CTHTTPResponse<T> result = new CTHTTPResponse<>();
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    // A non-2xx reply goes to onError with its real status code and the body text
                    // in the exception message.
                    if (!response.isSuccessful()) {
                        deliverError(request, callback, new CTHTTPError<CTHTTPRequest<T>>(response.code(), request, new IOException("HTTP " + response.code() + ": " + text)));
                        return;
                    }
                    result.statusCode = response.code();
                    result.originRequest = request;
                    result.headers = new HashMap<>();
                    // Only one value is kept per name. response.header returns the last one, so of
                    // two Set-Cookie headers only the second is kept.
                    for (String name : response.headers().names()) {
                        result.headers.put(name, response.header(name));
                    }
                    result.responseBean = parse(text, request.getResponseClass());
                } catch (Exception e) {
                    deliverError(request, callback, new CTHTTPError<CTHTTPRequest<T>>(response.code(), request, e));
                    return;
                }
                // The flag is checked again at delivery, because cancelRequest may run between
                // posting to the main thread and the runnable.
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        if (!request.canceled) {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or String class yields the body text as is. org.json.JSONObject is built with
     * org.json, and its checked error is rewrapped so that sendRequest's catch still routes it to
     * onError. Any other class goes through fastjson.
     */
    @SuppressWarnings("unchecked")
    static <T> T parse(String text, Class<T> clazz) {
        if (clazz == null || clazz == String.class) {
            return (T) text;
        }
        if (clazz == org.json.JSONObject.class) {
            try {
                return (T) new org.json.JSONObject(text);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return JSON.parseObject(text, clazz);
    }

    /** Drops the reply of a request still in flight; its callback is not called. */
    public void cancelRequest(CTHTTPRequest request) {
        if (request == null) {
            return;
        }
        // The flag is set before the Call is cancelled, so the failure this triggers and any reply
        // already posted are both dropped.
        request.canceled = true;
        Call call = calls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    private <T> void deliverError(CTHTTPRequest<T> request, final CTHTTPCallback<T> callback, final CTHTTPError<CTHTTPRequest<T>> error) {
        post(request, new Runnable() {
            @Override
            public void run() {
                if (!request.canceled) {
                    callback.onError(error);
                }
            }
        });
    }

    private void post(CTHTTPRequest<?> request, Runnable runnable) {
        // When no thread switch is needed or wanted, the callback runs on the current thread. For
        // requests that opted out of the main thread, that is an OkHttp callback thread.
        if (request.isCallbackToMainThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
