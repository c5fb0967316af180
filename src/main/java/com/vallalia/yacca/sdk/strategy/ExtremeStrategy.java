/*
 * Retries every failure without limit, waiting only 10 milliseconds between attempts.
 */
package com.vallalia.yacca.sdk.strategy;

/**
 * 《极端的策略，假设对于重连动作，如果有失败就重连，但是重连的间隔时间很短，10毫秒一次，获取host的action没有网络是可以 重试的，重试不做重试次数限制》
 * 
 * 
 */
public class ExtremeStrategy extends Strategy {

	@Override
	public boolean isNeedRetry(Fail fail) {
		return true;
	}

	@Override
	public long retryInterval(Fail fail) {
		return  10;
	}

}
