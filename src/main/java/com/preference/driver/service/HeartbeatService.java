/*
 * Started service that does one short round of work each time it is started. It uploads the push
 * log, re-initializes push with false, and immediately asks to stop. onDestroy releases the wake
 * lock that WakeUpReceiver takes before starting this service. sendHeartbeat and the request
 * callbacks pair up through RequestSender, which reports back to this service.
 */
package com.preference.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request.RequestCallback;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.push.PushHelper;
import com.preference.driver.tools.WakeLockManager;
import com.preference.driver.tools.log.PushLogger;

/**
 * 心跳包发送服务
 */
public class HeartbeatService extends Service implements RequestCallback {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLogger.getInstance().uploadLog();
        PushHelper.getInstance().initPush(false);
        // stopSelf is called right after the two calls return, so the service ends and onDestroy
        // releases the wake lock.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock acquired in WakeUpReceiver for ACTION_WAKE_UP.
        WakeLockManager.getInstance(this).release();
        super.onDestroy();
    }

    private void sendHeartbeat() {
        BaseVerifyParam param = new BaseVerifyParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // Sends the logged-in phone sign and driver id to WORK_UPDATE_VITALITY, with this service
        // as the callback that receives the outcome.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.WORK_UPDATE_VITALITY, 1, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        if (task.serviceMap.getAPIName().equals(ServiceMap.WORK_UPDATE_VITALITY.getAPIName())) {

        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {

    }

    @Override
    public void onHttpProgress(Integer progress) {

    }
}
