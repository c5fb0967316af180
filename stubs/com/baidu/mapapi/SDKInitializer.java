// Stand-in for the Baidu map SDK initializer: remembers the privacy consent and initialization.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreed, initialized;

    public static void setAgreePrivacy(Context context, boolean agree) { agreed = agree; }

    /** Refuses, as the SDK does, until the privacy agreement was set. */
    public static void initialize(Context context) {
        if (!agreed) throw new IllegalStateException("Baidu map SDK: privacy not agreed");
        initialized = true;
    }

    public static boolean isInitialized() { return initialized; }
}
