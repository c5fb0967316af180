/*
 * Holds the OkHttp client of the IM module and runs plain GET requests on it, reporting each
 * result to an HttpRequestCallback. Calls are enqueued, so callbacks run on OkHttp's worker
 * threads, not on the caller's thread.
 */
package com.vallalia.im.base.protocol;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The http client shared by the IM module's uploads.
 */
public class HttpUrlConnectionHandler {
    /**
     * Created once when the class loads and shared by every call, so all requests reuse its
     * connection pool and timeouts.
     */
    public static final OkHttpClient DEFAULT_CLIENT = createClient();

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        return client;
    }

    /**
     * GETs the url off the main thread; the callback gets the body of a 2xx reply, else the
     * failure.
     */
    public static void executeGet(String url, final HttpRequestCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once; onFailure or onResponse then runs on an OkHttp thread, so the
        // callback must not touch views directly.
        DEFAULT_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body of a non-2xx reply is closed here, since the callback only gets an
                    // exception such as "http 404".
                    response.body().close();
                    callback.onFailure(new IOException("http " + response.code()));
                    return;
                }
                // The stream is still open; the callback owns it and must read and close it, e.g.
                // with Protocol.parseStream, which closes it.
                callback.onComplete(response.body().byteStream());
            }
        });
    }
}
