/*
 * Kinds of failure that strategies count to decide whether to retry and how long to wait.
 */
package com.vallalia.yacca.sdk.strategy;

public enum Fail {
	/**
	 * Socket在连接的过程中发生Disconnect(unknow)
	 */
	SocketDisconnectByUnknownCause,

	/**
	 * 获取host失败
	 */
	FetchHost;
}
