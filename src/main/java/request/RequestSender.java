package request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the IM service calls (ApiRequest): POST of the params as JSON to
 * {base}{bizCode}/{methodName}, the JSON answer back to the callback. The caller is already on a
 * background thread, so the call runs synchronously. The base is the system property
 * "implus.soa.base" when set, else the SOA gateway.
 */
public final class RequestSender {
    private static final String DEFAULT_BASE = "https://api-cn.example/restapi/soa2/";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final RequestSender INSTANCE = new RequestSender();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private RequestSender() {
    }

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    /** A disabled request is not sent: the callback gets an error at once. */
    public void send(int bizCode, String methodName, String requestName, Map<String, Object> params,
                     boolean enabled, CallNotificationManager callback) {
        if (!enabled) {
            callback.onError(new IllegalStateException(requestName + " is disabled"));
            return;
        }
        String base = System.getProperty("implus.soa.base", DEFAULT_BASE);
        if (!base.endsWith("/")) base += "/";
        String body = JSON.toJSONString(params == null ? Collections.emptyMap() : params);
        Request request = new Request.Builder()
                .url(base + bizCode + "/" + methodName)
                .tag(requestName)
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        JSONObject result;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + methodName);
            }
            result = JSON.parseObject(response.body().string());
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(result);
    }
}
