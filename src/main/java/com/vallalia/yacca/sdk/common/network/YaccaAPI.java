package com.vallalia.yacca.sdk.common.network;

import android.content.Context;

public class YaccaAPI {
    private static final String API_HOST_JAVA = "http://api.example/";

    public static final int ACTION_REQUEST_HOST         =   0;

    static final String[] API_URLS = new String[] {
        API_HOST_JAVA + "getyahosts",
    };

    public static void requestHost(Context context,
                                   ApiAsyncTask.ApiRequestListener listener,
                                   String parameter) {
        new ApiSyncTask(context, ACTION_REQUEST_HOST, listener, parameter).executeByVersion();
    }

}
