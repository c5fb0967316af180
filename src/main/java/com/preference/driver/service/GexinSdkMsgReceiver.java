/*
 * Receives broadcasts from the Gexin push SDK, chosen by the integer "action" extra, and also
 * serves as the network callback for the requests it sends. Pass-through payloads go to the shared
 * MessageDispatcher. A non-empty client ID is sent to the server as a token and cached in
 * LocalSettings, while an empty one triggers at most one SDK re-initialization until a non-empty
 * ID arrives. The context field is written by onReceive and read later by onHttpResult, so the
 * callback relies on onReceive having run first on this instance.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.PushRecordInfo;
import com.preference.driver.data.RegLocalSettings;
import com.preference.driver.data.send.PushRecieveParam;
import com.preference.driver.data.send.RegistTokenParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.service.push.PushHelper;
import com.preference.driver.tools.QLog;

import java.util.List;

public class GexinSdkMsgReceiver extends BroadcastReceiver implements NetworkCallback {

    /**
     * Set on every broadcast; onHttpResult writes settings through it, so it holds whichever
     * context the latest broadcast supplied.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Bundle bundle = intent.getExtras();
        QLog.logDebug();

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                QLog.logDebug();
                QLog.logDebug();
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Bytes are decoded with the platform default charset; a null payload is
                    // dropped without dispatching anything.
                    String data = new String(payload);
                    MessageDispatcher.getInstance().addReceiverMsg(data, 1, messageid, taskid);
                }
                break;

            case 10002:
                // 获取ClientID(CID)，并上传到服务器
                String clientId = bundle.getString("clientid");
                QLog.logDebug();
                if (!TextUtils.isEmpty(clientId)) {
                    LocalSettings.getSettingString(context, LocalSettings.Field.GEXIN_GID, "");
                    RegistTokenParam param = new RegistTokenParam();
                    param.driverId = DriverApplication.getLoginEngine().getDriverId();
                    if (!TextUtils.isEmpty(DriverApplication.getLoginEngine().getPhoneSign()))
                        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                    // The client ID becomes the token; phoneSign is only set when non-empty,
                    // otherwise it keeps the param's default value.
                    param.token = clientId;
                    param.type = 1;
                    NetworkTaskManager.getInstance(this.context).send(param, ServiceMap.REGISTTOKEN, 1, this);

                    // The ID is cached right after the request is queued, not after it succeeds;
                    // the registered flag is only set in onHttpResult on success.
                    LocalSettings.setSettingString(context, LocalSettings.Field.GEXIN_GID, clientId);
                    // Resetting the counter re-arms the one-shot retry below. Example: an empty ID
                    // with count 0 reinitializes and stores 1; a second empty ID sees 1 and does
                    // nothing; a later valid ID resets it to 0.
                    RegLocalSettings.setSettingInt(DriverApplication.getContext(), RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
                } else {
                    // 未获取到CID时只重新初始化一次
                    int count = RegLocalSettings.getSettingInt(DriverApplication.getContext(), RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 0);
                    QLog.logInfo();
                    if (count == 0) {
                        PushHelper.getInstance();
                        PushHelper.initGeTui();
                        RegLocalSettings.setSettingInt(DriverApplication.getContext(), RegLocalSettings.Field.GEXIN_RETRY_COUNTS, 1);
                    }
                }
                break;

            case 10006:
                QLog.logError();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {

    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Failed tasks are ignored, so neither the registered flag nor the stored messages change
        // on error.
        if (task.isSuccess()) {
            if (task.serviceMap.getAPIName().equals(ServiceMap.REGISTTOKEN.getAPIName())) {
                LocalSettings.setSettingBoolean(context, LocalSettings.Field.GEXIN_GID_REGISTED, true);
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.UPLOAD_PUSH_DATA.getAPIName())) {
                PushRecieveParam pushRecieveParam = (PushRecieveParam) task.param;
                // The uploaded messages string is parsed back as a JSON array of records, and each
                // record's messageid is deleted from the local database; a null or empty result
                // leaves the database untouched.
                List<PushRecordInfo> infos = JSON.parseArray(pushRecieveParam.messages, PushRecordInfo.class);
                if (infos != null && infos.size() != 0) {
                    for (PushRecordInfo info : infos) {
                        String mesageId = info.messageid;
                        DbHelper.getInstance().deleteGexinMsg(PushRecordInfo.class, mesageId);
                    }
                }

            }
        }
    }

    @Override
    public void onHttpProgress(Integer progress) {

    }

}
