/*
 * Keeps the CPU running through a single partial wake lock shared by a lazily created process-wide
 * instance. The lock is created on the first acquire and then reused; acquire takes it only when
 * it is not held, and release drops it only when it is held, so one release undoes any number of
 * acquires.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
	public Context context;
	public static WakeLockManager instance;
	public PowerManager.WakeLock wakeLock;// 保持住CPU

	/**
	 * Only the Context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized WakeLockManager getInstance(Context ctx) {
		if (null == instance) {
			instance = new WakeLockManager(ctx);
		}
		return instance;
	}

	public WakeLockManager(Context ctx) {
		context = ctx;
	}

	public void acquire() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock");
			wakeLock.acquire();
		} else {
			if (!wakeLock.isHeld()) {// 未持有时获取
				wakeLock.acquire();
			}
		}
	}

	public void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
