/*
 * Arrival report for one order naming the boarding spot and suggested departure time. Two reports
 * count as the same when they share a non-null order id, even if their spot ids or times differ.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 订单状态到达目的地状态
 * 
 */

public class ReportParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		// A patch held in changeQuickRedirect may answer first; otherwise the order-id check below
		// decides.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6511,
				new Class[]{Object.class});
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (o instanceof ReportParam) {
			ReportParam param = (ReportParam) o;
			if (orderId != null && orderId.equals(param.orderId)) {
				return true;
			}
		}
		return false;
	}

	public String orderId;

	public String phoneSign;

	public int driverId;

	/**
	 * 上车点Id
	 */
	public int spotId;

	/**
	 * 预计出发时间字符串
	 */
	public String suggestDepTime;

}
