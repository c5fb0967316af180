/*
 * An OkHttp interceptor that logs each request's method and URL before sending and, when enabled,
 * the response code and content type afterwards.
 */
package android.common.lib.network.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request line and the response code (and body type) to logcat under a tag. */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag != null ? tag : "OkHttp";
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Only the body's content type is read, never the body itself, so the response stream is
        // left for the caller. A failing proceed throws before this line.
        if (showResponse) Log.d(tag, response.code() + " " + request.url() + (response.body() != null ? " " + response.body().contentType() : ""));
        return response;
    }
}
