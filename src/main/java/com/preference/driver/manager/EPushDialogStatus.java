/*
 * Lists the possible results of a push-dialog attempt: None, Success, and five distinct failure
 * reasons.
 */
package com.preference.driver.manager;

import com.meituan.robust.ChangeQuickRedirect;

public enum EPushDialogStatus {
    None,
    Success,
    Fail_InBackground,
    Fail_InNav,
    Fail_IsShowingDialog,
    Fail_IntervalLimit,
    Fail_InVOIP;

    public static ChangeQuickRedirect changeQuickRedirect;
}
