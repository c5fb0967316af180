package com.ctrip.implus.lib.utils;

import android.content.Context;

/** Holds the application context for the IM kit. */
public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
