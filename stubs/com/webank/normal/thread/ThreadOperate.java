// Stand-in for the WeBank threading helper: runs work off the main thread, answers on it.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadOperate {
    public interface UiThreadCallback<T> {
        void callback(T result);
    }

    public static void runOnUiThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
