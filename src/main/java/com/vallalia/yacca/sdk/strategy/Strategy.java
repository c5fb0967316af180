/*
 * Base for retry strategies: it keeps a failure counter per Fail type and posts a retry task on a
 * Handler after the interval chosen by the subclass.
 */
package com.vallalia.yacca.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;

public abstract class Strategy implements IStrategy {

	/**
	 * Holds the count for each Fail type; a type has no entry until addFailure is first called for
	 * it.
	 */
	protected EnumMap<Fail, Integer> mMap = new EnumMap<Fail, Integer>(Fail.class);

	public String name() {
		return getClass().getSimpleName();
	}

	@Override
	public void addFailure(final Fail fail) {
		// A missing entry starts at 0, so the first failure stores 1.
		Integer count = mMap.get(fail) == null ? 0 : mMap.get(fail);
		mMap.put(fail, ++count);
	}

	/**
	 * Unboxes the stored count, so addFailure must already have run for this type.
	 */
	public int getSameFailCount(final Fail fail) {
		return mMap.get(fail);
	}

	@Override
	public boolean isNeedPoller(Fail fail) {
		return true;
	}
	
	/**
	 * Posts tasker once on the given looper after retryInterval; it does not consult isNeedRetry,
	 * so callers decide that.
	 */
	public static void retryByStrategy(Strategy strategy, Fail fail, Runnable tasker, Looper looper) {
		long interval = strategy.retryInterval(fail);
		Handler handler = new Handler(looper);
		handler.postDelayed(tasker, interval);
	}
	
	/**
	 * Posts the same way, but always on the main thread's looper.
	 */
	public static void retryByStrategy(Strategy strategy, Fail fail, Runnable tasker) {
		long interval = strategy.retryInterval(fail);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(tasker, interval);
	}
}
