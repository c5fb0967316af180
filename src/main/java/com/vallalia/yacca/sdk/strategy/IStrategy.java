package com.vallalia.yacca.sdk.strategy;

public interface IStrategy {

	/*
	 * add a failure of the given type
	 */
	void addFailure(Fail fail);

	/*
	 * Need to retry
	 */
	boolean isNeedRetry(Fail fail);

	/*
	 * Trigger the poller between fail and fail
	 */
	boolean isNeedPoller(Fail fail);

	/*
	 * Get the retry interval time
	 */
	long retryInterval(Fail fail);
}
