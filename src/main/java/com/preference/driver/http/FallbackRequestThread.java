/*
 * Background thread that asks HttpClientFactory.queryHttpDns for an HTTP DNS lookup, using the
 * second endpoint pair only when the first call returns false.
 */
package com.preference.driver.http;

import android.content.Context;

final class FallbackRequestThread extends Thread {

    final HttpClientFactory dispatcher;
    final Context context;

    FallbackRequestThread(HttpClientFactory httpClientFactory, Context context) {
        super();
        dispatcher = httpClientFactory;
        this.context = context;
    }

    public final void run() {
        // Each call passes an address-based URL first and a hostname-based URL second for the same
        // lookup path.
        if (!dispatcher.queryHttpDns(context, "http://203.0.113.10/v1/taxi-api.example/a",
                "http://dns1.example/v1/taxi-api.example/a")) {
            dispatcher.queryHttpDns(context, "http://203.0.113.11/v1/taxi-api.example/a",
                    "http://dns2.example/v1/taxi-api.example/a");
        }
    }
}
