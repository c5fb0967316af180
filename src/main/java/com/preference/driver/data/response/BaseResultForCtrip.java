/*
 * Response base that keeps its status as a CStatus in resstatus rather than a BStatus and does not
 * extend BaseResult; resstatus is null until set.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BaseResultForCtrip implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CStatus resstatus;

    public CStatus getResstatus() {
        return this.resstatus;
    }

    public void setResstatus(CStatus cStatus) {
        this.resstatus = cStatus;
    }
}
