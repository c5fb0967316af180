/*
 * Thread that runs one TaxiLibRequest.sendRequest to UPLOAD_FAIL_URL for the given task, keeping
 * that call off the starting thread.
 */
package com.preference.driver.http;

import android.content.Context;

final class RequestThread extends Thread {

    final TaxiLibRequest request;
    final Context context;
    final NetworkTask task;

    RequestThread(TaxiLibRequest taxiLibRequest, Context context, NetworkTask networkTask) {
        super();
        request = taxiLibRequest;
        this.context = context;
        task = networkTask;
    }

    public final void run() {
        request.sendRequest(context, TaxiLibRequest.UPLOAD_FAIL_URL, task);
    }
}
