/*
 * Two UBT tracking modes, APP and SDK; ConfigInfo holds the chosen one.
 */
package com.ctrip.implus.lib.logtrace;

public enum UBTModeType {
    USEUBT_APP, USEUBT_SDK;

}
