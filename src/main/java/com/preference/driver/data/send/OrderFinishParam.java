/*
 * Order-finish request carrying order id, location, highway flag, auto-arrival flag and a user
 * order id. Two requests count as the same when they share a non-null order id and an equal
 * non-null location string; every other field is ignored.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 
 * 订单结束
 */

public class OrderFinishParam extends BaseVerifyParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		// A patch held in changeQuickRedirect may answer first; otherwise the checks below decide.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6509,
				new Class[]{Object.class});
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (o instanceof OrderFinishParam) {
			OrderFinishParam param = (OrderFinishParam) o;
			// Example: orderId "A1" and location "L1" on both sides gives true, while a null
			// location on either side gives false.
			if (orderId != null && orderId.equals(param.orderId)) {
				if (location != null && location.equals(param.location)) {
					return true;
				}
			}
		}
		return false;
	}

	public String orderId;
	public String location;
	/**
	 * 数据有效截止标致位,用于验证是否更新版本，用于小版本非必须更新业务判断
	 */
	public transient int readEndIndex;

	public Integer inGb;

    /**
     * 是否为自动到达
     */
    public boolean autoArrive;
    
    public String userOrderId;
}
