/*
 * Helpers around background services. One checks the running-service list for a class name, and
 * the other reacts to a driver status type by asking LocationLogService to refresh its location
 * server with a label naming the trigger.
 */
package com.preference.driver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.DriverStatusType;
import com.preference.driver.service.LocationLogService;

import java.util.List;

public class ServiceStatusUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Boolean isServiceRunning(String serviceName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceName}, null, changeQuickRedirect, true, 8833, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // At most 100 running services are examined, so a match beyond that count is reported as
        // not running. A null or empty list yields false before the loop, and each entry is
        // compared against the exact fully qualified class name.
        ActivityManager am = (ActivityManager) DriverApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am
                .getRunningServices(100);
        if (!(serviceList != null && serviceList.size() != 0)) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    public static void logDriverStatus(DriverStatusType type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 8831, new Class[]{DriverStatusType.class}).isSupported) {
            return;
        }
        try{
            // Looper.prepare throws if this thread already has a looper. The exception is only
            // printed, so the status handling below still runs either way.
            Looper.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Push and pull statuses, and any type other than LocationStatus and RepairAllWhenBack, do
        // nothing beyond the looper setup.
        if (type != DriverStatusType.PushStatus && type != DriverStatusType.PullStatus) {
            if (type == DriverStatusType.LocationStatus) {
                LocationLogService.refreshLocationServer("AutoCheckActivity");
            } else
            if (type == DriverStatusType.RepairAllWhenBack){
                LocationLogService.refreshLocationServer("whenBack");
            }
        }
    }
}
