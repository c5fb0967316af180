/*
 * Holds one shared instance whose flag, true unless set otherwise, records whether a debug-log
 * warning is wanted.
 */
package com.ctrip.ubt.mobile;

/** UBT start-up options. */
public class UBTInitiator {
    private static final UBTInitiator INSTANCE = new UBTInitiator();
    private boolean needDebugLogWarning = true;

    public static UBTInitiator getInstance() {
        return INSTANCE;
    }

    public void setNeedDebugLogWarning(boolean need) {
        needDebugLogWarning = need;
    }

}
