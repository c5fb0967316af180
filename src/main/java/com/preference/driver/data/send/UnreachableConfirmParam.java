/*
 * Plain request holder whose public fields carry an order id, redispatch source, reason, cost and
 * timing, several int flags, and the driver's id and phone sign; its equals counts only the very
 * same instance as equal.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class UnreachableConfirmParam extends BaseParam{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String reDispatchFrom;
    public String reDispatchReason;
    public int reDispatchReasonId;
    public double reDispatchCost;
    public int isPay;
    public int cancelType;
    public int isSubjective;
    public int flightChgType;
    public double frozenDuration;
    /**
     * isNight is boxed, so it can stay null when unset, unlike the int flags, which default to 0.
     */
    public Integer isNight;
    public int driverId;
    public String phoneSign;
    
    @Override
    public boolean equals(Object o)
    {
        return this == o;
    }
}
