/*
 * Decides, on each broadcast it receives, whether to restart push work. When the network is
 * unavailable, it calls quit on YPushCore only if the core is not ready. When the network is up
 * and the PushIMPL kernel is not alive, it starts this package's own service with the
 * "activce.qpush.sdk" action, but only for a connectivity change, a user unlock or the
 * "alarm.active.qpush.sdk" timer action.
 */
package com.vallalia.yacca.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vallalia.yacca.sdk.Session;
import com.vallalia.yacca.sdk.YPushCore;
import com.vallalia.yacca.sdk.kernel.PushIMPL;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

public class ConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = (intent == null ? null : intent.getAction());
		// The push switch is only logged; it does not stop the shutdown or restart logic below.
		boolean push_state=Session.getInstance(context).isOpenPush();
		if(!push_state){
			RLog.D.p("Push已经被关闭!");
		}
		if (!Utils.isNetworkAvailable(context)) {
			if(!YPushCore.getInstance(context).isReady()){
				RLog.D.p("YPushCore_即将关闭....");
				YPushCore.getInstance(context).quit();
			}
			RLog.D.p("YPushCore_已经关闭....");
		} else {
			// network is enabled
			if (!pushIMPLIsWorked(context) && !Intent.ACTION_BOOT_COMPLETED.equals(action)) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					context.startService(new Intent("activce.qpush.sdk").setPackage(context.getPackageName()));
					RLog.D.p("网络切换 - 激活Service");
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					RLog.D.p("用户解锁-激活Service");
					context.startService(new Intent("activce.qpush.sdk").setPackage(context.getPackageName()));
				} else if ("alarm.active.qpush.sdk".equals(action)) {
					context.startService(new Intent("activce.qpush.sdk").setPackage(context.getPackageName()));
					RLog.D.p("定时器-激活Service");
				}
			}
		}
	}

	private static boolean pushIMPLIsWorked(Context context) {
		return PushIMPL.asKernel(context).isAlive();
	}
}
