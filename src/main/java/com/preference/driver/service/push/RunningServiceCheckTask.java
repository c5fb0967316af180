/*
 * On a background thread, lists the running services and records in the helper's serviceRunning
 * map, for each watched class name in its services array, whether that service is running. It
 * reads and writes the helper's serviceRunning, services, retryCount and keeper fields directly.
 * onPostExecute then notifies the keeper, depending on how many names ended up in the map.
 */
package com.preference.driver.service.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.preference.driver.DriverApplication;
import com.preference.driver.tools.QLog;

import java.util.List;

final class RunningServiceCheckTask extends AsyncTask {
    final PushHelper service;

    RunningServiceCheckTask(PushHelper pushhelper) {
        super();
        service = pushhelper;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // Integer.MAX_VALUE asks for every running service without a cap.
        List list = ((ActivityManager) DriverApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        // Clearing before the empty check means an empty result leaves the map empty, so
        // onPostExecute will not notify the keeper.
        service.serviceRunning.clear();
        if (list == null || list.isEmpty()) {
            return null;
        }
        String names[] = service.services;
        int nameCount = names.length;
        // Every watched name starts as false, so names that are not found still have an entry.
        for (int j = 0; j < nameCount; j++) {
            String name = names[j];
            service.serviceRunning.put(name, Boolean.valueOf(false));
        }

        for (int k = 0; k < list.size(); k++) {
            String runningClassName = ((android.app.ActivityManager.RunningServiceInfo) list.get(k)).service.getClassName().toString();
            String watchedNames[] = service.services;
            int watchedCount = watchedNames.length;
            for (int index = 0; index < watchedCount; index++) {
                String watchedName = watchedNames[index];
                if (!watchedName.equals(runningClassName)) {
                    continue;
                }
                service.serviceRunning.put(watchedName, Boolean.valueOf(true));
                QLog.LogTag logtag = QLog.LogTag._log;
                (new StringBuilder(String.valueOf(watchedName))).append(" 服务存在_");
                QLog.logError();
                // retryCount is not reset here and counts matches. Once it equals the number of
                // watched names, the scan stops early: with two names starting from 0, the second
                // match makes it 2 and returns.
                service.retryCount = 1 + service.retryCount;
                if (service.retryCount == service.services.length) {
                    return null;
                }
            }

        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // The map has one entry per distinct watched name, so the keeper is notified only when the
        // list was non-empty and at least two distinct names are watched.
        if (service.serviceRunning.size() > 1) {
            service.keeper.onFinished();
        }
    }
}
