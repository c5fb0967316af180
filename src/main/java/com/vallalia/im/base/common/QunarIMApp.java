package com.vallalia.im.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.preference.driver.DriverApplication;

/**
 * The IM part's view of the host application: its context and a handler on the main thread.
 */
public final class QunarIMApp {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private QunarIMApp() {
    }

    public static Context getContext() {
        return DriverApplication.getContext();
    }
}
