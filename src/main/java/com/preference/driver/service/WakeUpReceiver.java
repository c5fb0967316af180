/*
 * Handles wake-up broadcasts by taking a wake lock and starting a service: ACTION_WAKE_UP starts
 * HeartbeatService, and ACTION_PULL starts PullService. Both services release the lock in
 * onDestroy, and any other action is ignored.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.preference.driver.tools.WakeLockManager;

/**
 * 被唤醒时启动心跳服务或拉取服务
 */
public class WakeUpReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKE_UP = "com.preference.driver.service.WakeUpReceiver";
    /**
     * PullService sets this action on the intent for its wake-up alarm.
     */
    public static final String ACTION_PULL = "com.preference.driver.service.PullService";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_WAKE_UP.equals(action)) {
            // The lock is taken before startService so the device stays awake until the started
            // service releases it in onDestroy.
            WakeLockManager.getInstance(context).acquire();
            Intent heartbeat = new Intent(context, HeartbeatService.class);
            try {
                // An exception thrown while starting the service is caught and ignored.
                context.startService(heartbeat);
            } catch (Exception e) {
            }
        } else if (ACTION_PULL.equals(action)) {
            WakeLockManager manager = WakeLockManager.getInstance(context);
            manager.acquire();
            Intent startPull = new Intent(context, PullService.class);
            try {
                context.startService(startPull);
            } catch (Exception e) {
            }
        }
    }
}
