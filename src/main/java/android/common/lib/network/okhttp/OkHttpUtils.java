package android.common.lib.network.okhttp;

import okhttp3.OkHttpClient;

/** Holds the shared OkHttp client of the common lib. */
public class OkHttpUtils {
    private static OkHttpClient client;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

}
