/*
 * Handles push broadcasts keyed by an integer action and a string payload: it reports network
 * state to AnalyzeLogReporter, registers the push GID with the server as a type-2 token, stores it
 * in LocalSettings, and passes push messages to MessageDispatcher. Registration results come back
 * through onHttpResult, which marks the GID registered. The context saved in onReceive is the one
 * later used by that callback.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.send.RegistTokenParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.log.AnalyzeLogReporter;

/**
 * 推送接收器：处理推送GID的注册和推送消息
 */
public class YaccaReceiver extends BroadcastReceiver implements NetworkCallback {

    Context context;

    @Override
    public void onReceive(Context context, Intent data) {
        this.context = context;
        if (data == null) {
            return;
        }
        // A missing action extra yields -1, which is reported below as network state false; a
        // failure reading the payload drops the whole broadcast.
        int action = data.getIntExtra("qpush.key.data.view", -1);
        String payload;
        try {
            payload = data.getStringExtra("qpush.key.data");
        } catch (Exception e) {
            // 读取推送数据失败时直接忽略
            return;
        }
        if (action == -1) {
            QLog.logDebug();
            AnalyzeLogReporter.getInstance().onNetworkStateChanged(false);
        }
        // GID更新
        if (action == 1) {
            QLog.logError();
            // An empty GID clears the stored value without contacting the server.
            if (TextUtils.isEmpty(payload)) {
                LocalSettings.setSettingString(context, LocalSettings.Field.YACCA_GID, "");
            } else {
                QLog.logDebug();
                LocalSettings.getSettingString(context, LocalSettings.Field.YACCA_GID, "");
                RegistTokenParam registerParam = new RegistTokenParam();
                registerParam.driverId = DriverApplication.getLoginEngine().getDriverId();
                // phoneSign is left unset when empty; action 2 below assigns it unconditionally.
                if (!TextUtils.isEmpty(DriverApplication.getLoginEngine().getPhoneSign())) {
                    registerParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                }
                // Action 1 registers even when the payload equals the stored GID, and the GID is
                // saved right after sending, before the result is known.
                registerParam.token = payload;
                registerParam.type = 2;
                NetworkTaskManager.getInstance(this.context).send(registerParam, ServiceMap.REGISTTOKEN, 1, this);
                LocalSettings.setSettingString(context, LocalSettings.Field.YACCA_GID, payload);
            }
        }
        // GID连接
        if (action == 2) {
            QLog.logError();
            String currentToken = LocalSettings.getSettingString(context, LocalSettings.Field.YACCA_GID, "");
            // On connect, registration is skipped when the payload is empty or already stored.
            if (!TextUtils.isEmpty(payload) && !payload.equals(currentToken)) {
                RegistTokenParam registerParam = new RegistTokenParam();
                registerParam.driverId = DriverApplication.getLoginEngine().getDriverId();
                registerParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                registerParam.token = payload;
                registerParam.type = 2;
                NetworkTaskManager.getInstance(this.context).send(registerParam, ServiceMap.REGISTTOKEN, 1, this);
            }
            // Stored even when payload is empty, so an empty GID here overwrites the saved one.
            LocalSettings.setSettingString(context, LocalSettings.Field.YACCA_GID, payload);
            AnalyzeLogReporter.getInstance().onNetworkStateChanged(true);
        }
        // 推送消息交给PushHandler处理
        if (action == 10 || action == 9) {
            QLog.logDebug();
            MessageDispatcher.getInstance().addReceiverMsg(payload, 2, "", "");
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {
    }

    @Override
    public void onHttpProgress(Integer integer) {
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Only a successful REGISTTOKEN result sets the registered flag; this class never resets
        // it to false.
        if (task.isSuccess()) {
            if (task.serviceMap.getAPIName().equals(ServiceMap.REGISTTOKEN.getAPIName())) {
                LocalSettings.setSettingBoolean(context, LocalSettings.Field.YACCA_GID_REGISTED, true);
            }
        }
    }
}
