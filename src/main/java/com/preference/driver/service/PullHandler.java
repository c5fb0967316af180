/*
 * Runs one pull per message 1: a negative pull interval from DriverPrefs stops the loop and the
 * service, otherwise it sends pullMsg with the current session id and queues the next message.
 */
package com.preference.driver.service;

import android.os.Handler;
import android.os.Message;

import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.manager.DriverPrefs;

/**
 * PullService的定时拉取Handler.
 */
final class PullHandler extends Handler {

    final PullService service;

    PullHandler(PullService pullService) {
        service = pullService;
    }

    @Override
    public final void handleMessage(Message msg) {

        PullService.logPullTrace();

        super.handleMessage(msg);

        if (DriverPrefs.getPullIntervalTime() < 0) {
            // 去掉拉取消息
            service.handler.removeMessages(1);
            service.stopSelf();
            return;
        } else {
            service.requestParams.put("sid", PullService.sessionId);
            HttpRequest.create().executeSilently(ServiceMap.pullMsg,
                    service.requestParams, service.responseCallback);
        }

        // Same lock as PullAlarmTask, so neither adds a second message 1 while one is already
        // pending.
        synchronized (service) {
            if (!hasMessages(1)) {
                sendEmptyMessageDelayed(1, DriverPrefs.getPullIntervalTime());
            }
        }
    }
}
