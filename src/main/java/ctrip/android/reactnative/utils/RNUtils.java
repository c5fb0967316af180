package ctrip.android.reactnative.utils;

import android.content.Intent;

import java.util.Locale;

import ctrip.android.reactnative.CRNURL;

/** Helpers of the CRN container. */
public class RNUtils {
    /** The extra a CRN activity reads its page URL from. */
    public static final String INTENT_COMPONENT_NAME = "ComponentName";
    /** When the page was asked for (elapsed realtime ms), to measure how long it took to show. */
    public static final String INTENT_START_TIME = "CRNStartTime";

    public static void fillIntentWithCRNURL(Intent intent, CRNURL url) {
        intent.putExtra(INTENT_COMPONENT_NAME, url);
        intent.putExtra(INTENT_START_TIME, android.os.SystemClock.elapsedRealtime());
    }

    public static String toLowerCase(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
