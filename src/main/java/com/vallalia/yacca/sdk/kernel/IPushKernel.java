package com.vallalia.yacca.sdk.kernel;

import android.os.Handler;

/**
 * The implementation is its own Handler callback, so these messages run on the Yacca looper
 * thread.
 */
public interface IPushKernel extends Handler.Callback {
	/**
	 * 从服务器端请求一个token
	 */
	boolean requestToken();

	/**
	 * 获取当前应用handler
	 */
	public Handler getYaccaHandler();

	/**
	 * 通过token建立一个连接
	 * @param mToken
	 */
	boolean bindChannel(byte[] mToken);

	/**
	 * 当服务断开连接时,会回调该方法
	 * 
	 * @param status
	 */
	public void disconn(int status);
	
	/**
	 * 服务器连接活性
	 */
	public boolean isAlive();

	/**
	 * 结束线程
	 */
	void quit();
}
