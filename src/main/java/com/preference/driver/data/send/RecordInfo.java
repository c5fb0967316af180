/*
 * Serializable pair of an order id and a path string, set together by the constructor and
 * changeable later through setters. It does not override equals, so matching two records means
 * comparing their getOrderId values directly.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 *
 * 本地记录订单信息，这些订单会和推单的订单进行比较
 */

public class RecordInfo implements Serializable{

	public static ChangeQuickRedirect changeQuickRedirect;
	private String orderId;
	private String path;

	public RecordInfo(String orderId, String path) {
		super();
		this.orderId = orderId;
		this.path = path;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPath() {
		return path;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
