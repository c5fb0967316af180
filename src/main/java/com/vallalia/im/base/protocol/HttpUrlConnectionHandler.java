package com.vallalia.im.base.protocol;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The http client shared by the IM module's uploads.
 */
public class HttpUrlConnectionHandler {
    public static final OkHttpClient DEFAULT_CLIENT = createClient();

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        return client;
    }
}
