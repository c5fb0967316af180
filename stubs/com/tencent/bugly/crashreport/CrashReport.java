// Stand-in for the Tencent Bugly crash reporter. There is no report server: caught exceptions
// posted here are written to the log under the tag "CrashReport".
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable t) {
        Log.e("CrashReport", "caught exception reported", t);
    }

    /** Tags later reports with the signed-in user. */
    public static void setUserId(String userId) {
        Log.i("CrashReport", "user " + userId);
    }
}
