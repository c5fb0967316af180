/*
 * Sends a version-check request carrying the logged-in driver's phone sign, driver id and client
 * tag through the network task manager. UpgradeCheckCallback, built with this checker, receives
 * the response. checkVersion stores the caller's context and forced flag in fields the callback
 * can reach through the checker it holds. A forced check is sent at priority 10, otherwise at
 * priority 1.
 */
package com.preference.driver.tools;

import android.content.Context;

import com.preference.driver.DriverApplication;
import com.preference.driver.config.ClientTag;
import com.preference.driver.data.send.CheckVersionParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;

public final class VersionChecker {

	private VersionChecker() {
		super();
		listener = new UpgradeCheckCallback(this);
	}

	public static VersionChecker getInstance() {
		if (instance == null)
			instance = new VersionChecker();
		return instance;
	}

	public final void checkVersion(Context callerContext, boolean isForced) {
		// Each call overwrites context and forced, so overlapping checks both see the values from
		// the latest call.
		context = callerContext;
		forced = isForced;
		CheckVersionParam checkversionparam = new CheckVersionParam();
		checkversionparam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		checkversionparam.driverId = DriverApplication.getLoginEngine().getDriverId();
		checkversionparam.version = ClientTag.clientTag;
		NetworkTaskManager tm = NetworkTaskManager.getInstance(context);
		ServiceMap sm = ServiceMap.VERSIONCHECK;
		int priority = isForced ? 10 : 1;
		tm.send(checkversionparam, sm, priority, listener);
	}

	boolean forced;

	Context context;

	NetworkCallback listener;

	/**
	 * Created when the class loads, so the null check in getInstance normally finds an instance
	 * already there.
	 */
	private static VersionChecker instance = new VersionChecker();

}
