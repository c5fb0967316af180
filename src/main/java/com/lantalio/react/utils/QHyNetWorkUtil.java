/*
 * Runs a GET on a shared OkHttp client and reports the result to the caller's callback, off the
 * caller's thread. onSuccess gets a stream over the body of a 2xx response; onFailure gets a
 * malformed URL, a transport error or any other status. The response closes as soon as onSuccess
 * returns, so the callback must read the stream before returning.
 */
package com.lantalio.react.utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A background GET whose body is handed to the callback as a stream. */
public class QHyNetWorkUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onSuccess(String url, QResponse response);

        void onFailure(String url, Exception e);
    }

    /** A successful response; its body stream is closed after the callback returns. */
    public static class QResponse {
        private final InputStream inputStream;

        QResponse(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }

    public static void request(final String url, final Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL fails here, on the caller's own thread, before anything is queued.
            callback.onFailure(url, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the response on both paths, including the early
                // failure return.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // A non-2xx status, e.g. 404, is reported as an IOException with the text
                        // "HTTP 404".
                        callback.onFailure(url, new IOException("HTTP " + r.code()));
                        return;
                    }
                    callback.onSuccess(url, new QResponse(r.body().byteStream()));
                }
            }
        });
    }
}
