/*
 * Reacts to a system clock change by posting the native-config query and applying the returned ad
 * data: the splash image URL, the app-wide blocked-app set and the server time offset. The request
 * is fired with no parameters. Of the callbacks, only onSuccess acts; it hands the response to
 * handleAdData.
 */
package com.preference.driver.tools.timeset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.AdDataResult;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMapForCtrip;

import app.common.DateTimeUtils;
import app.login.SessionPrefs;

public class TimeSetReceiver extends BroadcastReceiver {
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (PatchProxy.proxy(new Object[]{context,intent}, this, changeQuickRedirect, false, 7679, new Class[]{Context.class,Intent.class}).isSupported){ return;}
		// Any other broadcast action is ignored and no request is sent.
		if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			RequestSender.newInstance().postCtrip(ServiceMapForCtrip.QUERY_NATIVE_CONFIG, null, new RequestSender.CtripResultCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onStart() {
					// not used
				}

				@Override
				public void onCtripResult(@Nullable BaseResultForCtrip response) {
					// not used
				}

				@Override
				public void onSuccess(Object responseObject) {
					if (PatchProxy.proxy(new Object[]{responseObject}, this, changeQuickRedirect, false, 7681, new Class[]{Object.class}).isSupported){ return;}
					// The cast expects an AdDataResult and throws ClassCastException on any other
					// type; a null response reaches handleAdData and is skipped there.
					AdDataResult result = (AdDataResult) responseObject;
					handleAdData(result);
				}

				public void handleAdData(AdDataResult result) {
					if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7680, new Class[]{AdDataResult.class}).isSupported){ return;}
					if (result != null) {
						if (result.getSplashimage() != null) {
							SessionPrefs.setSplashScreenUrl(result.getSplashimage());
						}

						if (result.getBlockapps() != null) {
							// Replaces the static set shared through DriverApplication; a null
							// list leaves the previous set in place.
							DriverApplication.drvBlackSet = result.getBlockapps();
						}

						// A systime of 0 is treated as absent, so the offset is reset to zero
						// instead of being synced.
						if (result.getSystime() != 0L) {
							DateTimeUtils.syncServerTime(result.getSystime());
						} else {
							DateTimeUtils.setTimeOffset(0L);
						}
					}
				}
			});
		}
	}

}
