/*
 * Never asks for a retry for any failure, yet reports a five-second interval if a retry is
 * scheduled anyway.
 */
package com.vallalia.yacca.sdk.strategy;

import android.text.format.DateUtils;

/**
 * 〈不重试的策略，重试间隔为5秒〉
 * 
 */
public class CaitiffStrategy extends Strategy {

	@Override
	public boolean isNeedRetry(Fail fail) {
		return false;
	}

	@Override
	public long retryInterval(Fail fail) {
		return 5*DateUtils.SECOND_IN_MILLIS;
	}

}
