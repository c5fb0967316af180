/*
 * Arms a one-shot wake-up alarm and starts PullService's pull loop, synchronised on the service so
 * the check for a pending message 1 and the send happen together with PullHandler's rescheduling.
 */
package com.preference.driver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 设置PullService的唤醒闹钟并开始定时拉取.
 */
final class PullAlarmTask implements Runnable {

    final PullService service;

    PullAlarmTask(PullService pullService) {
        service = pullService;
    }

    @Override
    public final void run() {
        synchronized (service) {
            if (!service.handler.hasMessages(1)) {
                service.alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);//Alarm服务
                Intent alarmIntent = new Intent(service, WakeUpReceiver.class);
                alarmIntent.setAction("com.preference.driver.service.PullService");
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this request, and
                // ELAPSED_REALTIME_WAKEUP lets the alarm fire ten minutes from now even while the
                // device sleeps.
                service.alarmIntent = PendingIntent.getBroadcast(service, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                long delay = SystemClock.elapsedRealtime() + 10 * 60 * 1000;//10分钟后唤醒
                service.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        delay, service.alarmIntent);
                service.handler.sendEmptyMessageDelayed(1, service.intervalMillis);
            }
        }
    }
}
