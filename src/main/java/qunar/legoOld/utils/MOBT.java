package qunar.legoOld.utils;

import android.util.Log;

/**
 * Reports a throwable that the caller handled without crashing, so it still shows in the log.
 */
public final class MOBT {

    private static final String TAG = "MOBT";

    private MOBT() {
    }

    public static void st(Throwable t) {
        Log.e(TAG, t == null ? "null" : t.getMessage(), t);
    }
}
