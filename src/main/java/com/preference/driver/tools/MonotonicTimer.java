/*
 * Hands out millisecond wall-clock timestamps that strictly increase across calls, moving to the
 * last value plus one when the clock repeats or goes back. For example, two calls within
 * millisecond 1000 return 1000 and then 1001.
 */
package com.preference.driver.tools;

import android.text.format.Time;

public final class MonotonicTimer {

	public static synchronized MonotonicTimer getInstance() {
		if (instance == null)
			instance = new MonotonicTimer();
		return instance;
	}

	public synchronized long nextTimestamp() {
		Time time = new Time();
		time.setToNow();
		long l = time.toMillis(true);
		if (l <= lastTimestamp)
			l = lastTimestamp + 1L;
		lastTimestamp = l;
		return lastTimestamp;
	}

	public static MonotonicTimer instance = null;
	long lastTimestamp = 0L;
}
