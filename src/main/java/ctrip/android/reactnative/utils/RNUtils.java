package ctrip.android.reactnative.utils;

import android.content.Intent;

import java.util.Locale;

import ctrip.android.reactnative.CRNURL;

/** Helpers of the CRN container. */
public class RNUtils {
    /** The extra a CRN activity reads its page URL from. */
    public static final String INTENT_COMPONENT_NAME = "ComponentName";

    public static void fillIntentWithCRNURL(Intent intent, CRNURL url) {
        intent.putExtra(INTENT_COMPONENT_NAME, url);
    }

    public static String toLowerCase(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
