package com.vallalia.yacca.sdk.looper;

import android.os.Handler;
import android.os.HandlerThread;

import com.vallalia.yacca.sdk.utils.RLog;

/**
 * Runs one shared HandlerThread, started lazily by newHandler, and every handler it builds runs on
 * that thread. quit clears the static reference so the next newHandler starts a fresh thread.
 */
public class YLooper extends HandlerThread {
	private static YLooper sLooper;

	public YLooper() {
		super("Yacca-Looper");
	}

	public YLooper(String name) {
		super(name);
	}

	public static synchronized Handler newHandler(final Handler.Callback cb) {
		if (sLooper == null) {
			sLooper = new YLooper();
			sLooper.start();
		}
		return new Handler(sLooper.getLooper(), cb);
	}

	@Override
	public boolean quit() {
		sLooper = null;
		return super.quit();
	}

	public static boolean alive() {
		// Needs both a stored reference and a running thread.
		return sLooper != null && sLooper.isAlive();
	}

	/**
	 * When no thread is held, logs and returns false without quitting anything.
	 */
	public static boolean quitSafe() {
		if (sLooper == null) {
			RLog.D.p("Yacca-Looper already die...");
			return false;
		} else {
			RLog.D.p("Yacca-Looper will killself...");
			return sLooper.quit();
		}
	}
}
