/*
 * Pairs a Reqhead with a Clientinfo as one request envelope; both are plain references that stay
 * null until their setters run.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class CRequestParam {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Reqhead reqhead;
	private Clientinfo clientinfo;

	public Clientinfo getClientinfo() {
		return clientinfo;
	}

	public Reqhead getReqhead() {
		return reqhead;
	}

	public void setClientinfo(Clientinfo clientinfo) {
		this.clientinfo = clientinfo;
	}

	public void setReqhead(Reqhead reqhead) {
		this.reqhead = reqhead;
	}

}
