// Stand-in for an HMS pending result: hands the result to the callback on the main looper.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) { this.result = result; }

    public void setResultCallback(ResultCallback<R> cb) {
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onResult(result));
    }
}
