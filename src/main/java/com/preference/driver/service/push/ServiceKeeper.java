/*
 * Acts on the result of a running-service check. For each name in PushHelper.services whose
 * serviceRunning entry is missing or false, it restarts that service according to its position. It
 * then records a restart event naming the service and logs an error. Services marked as running
 * are left alone.
 */
package com.preference.driver.service.push;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.service.PullService;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.preference.driver.tools.log.LogRecorder;

final class ServiceKeeper implements ServiceCheckCallback {

    final PushHelper owner;
    
    ServiceKeeper(PushHelper owner){
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        for (int i = 0; i < owner.services.length; ++i) {
            // Storing false for a missing name also lets the next line unbox the value without
            // hitting null.
            if (owner.serviceRunning.get(owner.services[i]) == null) {
                owner.serviceRunning.put(owner.services[i], false);
            }
            if (!owner.serviceRunning.get(owner.services[i])) {
                // Cases follow the order of PushHelper.services. 0 and 1 re-initialise the two
                // push clients, 2 starts the location log service and refreshes it, and 3 starts
                // PullService at once.
                switch (i) {
                case 0:
                    PushHelper.initGeTui();
                    LogRecorder.getInstance().recordEventField(LogName.Service, LogName.restart, "GXPushService");
                    break;
                case 1:
                    PushHelper.initXiaomi();
                    LogRecorder.getInstance().recordEventField(LogName.Service, LogName.restart, "XMPushService");
                    break;
                case 2:
                    DriverApplication.getContext().startLocationLogServer("");
                    LocationLogService.refreshLocationServer("PushHelper");
                    LogRecorder.getInstance().recordEventField(LogName.Service, LogName.restart, "LocationLogService");
                    break;
                case 3:
                    PullService.startPullServiceNow(DriverApplication.getContext().getApplicationContext(), "PushHelper");
                    LogRecorder.getInstance().recordEventField(LogName.Service, LogName.restart, "PullService");
                    break;
                }

                LogTag tag = LogTag._log;
                new StringBuilder().append(owner.services[i]).append(" 服务不存在   拉起");
                QLog.logError();
            }
        }
    }
}
