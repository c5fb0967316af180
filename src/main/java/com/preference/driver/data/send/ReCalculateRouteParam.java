/*
 * Holds an order id, a location and two nullable integer codes, with plain getters and setters.
 * Only order id and location take part in equality, and the static initializer sets the serial
 * version and builds the companion.
 */
package com.preference.driver.data.send;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReCalculateRouteParam extends BaseVerifyParam {
	public static final ReCalculateRouteParam$Companion Companion;
	static long serialVersionUID;
	private String orderId;
	private String location;
	private Integer inGb;
	private Integer reason;
	
	public final String getOrderId() {
		return this.orderId;
	}
	
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public final String getLocation() {
		return this.location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final Integer getInGb() {
		return this.inGb;
	}
	
	public final void setInGb(Integer inGb) {
		this.inGb = inGb;
	}
	
	public final Integer getReason() {
		return this.reason;
	}
	
	public final void setReason(Integer reason) {
		this.reason = reason;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		} else {
			// Equal only when both order ids are non-null and equal and both locations are
			// non-null and equal; inGb and reason are ignored, so distinct objects lacking either
			// value never match.
			return o == null?false:(o instanceof ReCalculateRouteParam?this.orderId != null && Intrinsics.areEqual(this.orderId, ((ReCalculateRouteParam)o).orderId) && this.location != null && ((ReCalculateRouteParam)o).location != null && Intrinsics.areEqual(this.location, ((ReCalculateRouteParam)o).location):false);
		}
	}
	
	static {
		serialVersionUID = 1L;
		// A null marker selects the public companion constructor.
		Companion = new ReCalculateRouteParam$Companion((DefaultConstructorMarker)null);
		serialVersionUID = 1L;
	}
}
