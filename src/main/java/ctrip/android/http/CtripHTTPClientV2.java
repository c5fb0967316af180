/*
 * Eagerly created singleton holding one OkHttp client with a 15-second connect timeout and a
 * 30-second read timeout. Callers such as the package preview share this client and its connection
 * pool.
 */
package ctrip.android.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The shared OkHttp client for plain downloads (images, files). */
public class CtripHTTPClientV2 {
    private static final CtripHTTPClientV2 INSTANCE = new CtripHTTPClientV2();
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static CtripHTTPClientV2 getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
