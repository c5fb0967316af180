package ctrip.foundation.util;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** Remembers the last app status code (e.g. "4" = crashed) for the next start to read. */
public class AppStatusUtils {
    private static final String SP = "ctrip_app_status";

    public static void markStatus(String status) {
        Context c = FoundationContextHolder.getContext();
        if (c != null) c.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString("status", status).commit();
    }

}
