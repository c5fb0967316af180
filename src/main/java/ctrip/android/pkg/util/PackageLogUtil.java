package ctrip.android.pkg.util;

import android.util.Log;

/** Package install log lines. */
public class PackageLogUtil {
    public static void xlgLog(String message) {
        Log.i("Package", message);
    }
}
