/*
 * Two values, NORMAL and AKAMAIM, naming the type of an async connection.
 */
package ctrip.business.comm;

import com.meituan.robust.ChangeQuickRedirect;

public enum AsyncConnection$ConnectionType {
    NORMAL,
    AKAMAIM;

    public static ChangeQuickRedirect changeQuickRedirect;

    AsyncConnection$ConnectionType() {
    }
}
