/*
 * Adds or strips the "_android" suffix on hybrid ids, e.g. "demo" and "demo_android".
 */
package com.lantalio.react.bridge.loader;

public class HybridMessage {
    private static final String ADR_SUFFIX = "_android";

    public static String getAdrHybridId(String hybridId) {
        return hybridId + ADR_SUFFIX;
    }

    public static String getOriginalHybriId(String hybridId) {
        if (hybridId != null && hybridId.endsWith(ADR_SUFFIX)) {
            // The first occurrence is cut, so "a_android_b_android" becomes "a"; a bare "_android"
            // gives 0 and is returned as is.
            int i = hybridId.indexOf(ADR_SUFFIX);
            if (i > 0)
                return hybridId.substring(0, i);
            else return hybridId;
        }
        return hybridId;
    }
}
