/*
 * Watches broadcasts, refreshes the shared static wifi flag, and shows a toast when the most
 * recent task belongs to the package and its top activity is listed in activityClassNames. The
 * static helpers check connectivity in three ways: whether any network is connected, whether the
 * active network is wifi, and whether the active mobile link is a 2G type. onReceive reads isWifi
 * only after refreshNetworkState sets it. activityClassNames starts empty, so no toast appears
 * until names are added.
 */
package com.vallalia;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.vallalia.utils.BitmapUtils;

import java.util.HashSet;
import java.util.List;

public class NetConnChangeReceiver extends BroadcastReceiver {
	// 静态变量，是否处于wifi环境中，
	public static boolean isWifi;
	public static boolean networkChecked;
	/**
	 * Fully qualified top-activity class names that trigger a tip; 20 is only the initial
	 * capacity.
	 */
	static HashSet<String> activityClassNames = new HashSet<String>(20);

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null)
			return;
		// Runs before the foreground checks, so isWifi is updated even when the method returns
		// early or shows no toast.
		refreshNetworkState(context);
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return;
		// Only the single most recent task is inspected.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.size() <= 0) {
			return;
		}
		boolean shouldTip = false;
		for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
			String packageName = taskInfo.topActivity.getPackageName();
			// A task counts when either its top or its base activity is in the package.
			if (packageName.equals("com.Qunar")
					|| taskInfo.baseActivity.getPackageName().equals(
							"com.Qunar")) {
				// 本应用自己
			} else {
				continue;// 与本应用无关的，忽略。
			}
			String topClass = taskInfo.topActivity.getClassName();
			if (activityClassNames.contains(topClass)) {
				shouldTip = true;
				break;
			}
		}
		if (shouldTip) {
			if (isWifi) {
				Toast.makeText(context, "当前网络已切换至wlan模式", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 非wifi环境
				// 取全局设置
				boolean autoSwap = BitmapUtils.getBoolean("autoSwapImage",
						false);
				if (autoSwap) {
					Toast.makeText(context, "您不在wlan环境中，已智能切换到图片隐藏模式以节省流量",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo[] allNetWorkInfos = connectivityManager
				.getAllNetworkInfo();// 这里找到所有可能的网络
		if (allNetWorkInfos == null) {
			return false;
		}
		// Returns at the first network in CONNECTED state; an empty array falls through to false.
		for (int i = 0; i < allNetWorkInfos.length; i++) {
			if (allNetWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	public static void refreshNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		// Any exception here is swallowed and leaves info null, so isWifi ends up false.
		try {
			info = cm.getActiveNetworkInfo();
		} catch (Exception e) {
		}
		if (info != null) {
			isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			isWifi = false;
		}
		// Set whatever the outcome, which marks that at least one check has run.
		networkChecked = true;
	}

	public static boolean is2GNetwork(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		try {
			info = cm.getActiveNetworkInfo();
		} catch (Exception e) {
		}
		if (info == null) {
			return false;
		}
		// wifi不是2G
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tel != null) {
			int networkType = tel.getNetworkType();
			boolean is2G = false;
			// Only the listed radio types count as 2G, for example NETWORK_TYPE_EDGE gives true;
			// any other value, including unknown, gives false.
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				is2G = true;
				break;
			default:
				break;
			}
			return is2G;
		}
		// Without a telephony service the link can't be classified, so it is reported as not 2G.
		return false;
	}
}
