/*
 * Two values, ALIVE and BROKEN, marking whether an async connection is usable.
 */
package ctrip.business.comm;

import com.meituan.robust.ChangeQuickRedirect;

public enum AsyncConnection$ConnectionStatus {
    ALIVE,
    BROKEN;

    public static ChangeQuickRedirect changeQuickRedirect;
    AsyncConnection$ConnectionStatus() {
    }
}
