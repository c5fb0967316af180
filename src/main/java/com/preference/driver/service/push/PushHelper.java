/*
 * Starts the two third-party push clients and batches delivery records for upload. initPush either
 * starts both clients directly or runs a RunningServiceCheckTask. ServiceKeeper, kept in keeper,
 * then restarts each listed service whose serviceRunning entry is not true. recordPush appends a
 * record and re-arms a delayed Handler message. uploadRecords sends and clears the batch together
 * with the highest sid seen. Both methods synchronize on the instance.
 */
package com.preference.driver.service.push;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.PushRecordInfo;
import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.RequestExtras;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

public final class PushHelper {

    private PushHelper() {
    }
    
    private static PushHelper instance;
    public static PushHelper getInstance(){
        if(instance == null){
            instance = new PushHelper();
        }
        
        return instance;
    }

    /**
     * The order matters: ServiceKeeper uses positions 0 to 3 to choose the restart action for each
     * name.
     */
    final String[] services = new String[] {
            "com.igexin.sdk.PushService", 
            "com.xiaomi.push.service.XMPushService",
            "com.preference.driver.service.LocationLogService",
            "com.preference.driver.service.PullService" };

    /**
     * Keyed by the names in services; ServiceKeeper treats a missing name as not running.
     */
    HashMap<String, Boolean> serviceRunning = new HashMap<>(4);
    ServiceCheckCallback keeper = new ServiceKeeper(this);

    int retryCount = 0;

    public final void initPush(boolean force) {
        if (force) {
            initGeTui();
            initXiaomi();
        } else {
            RunningServiceCheckTask task = new RunningServiceCheckTask(this);
            task.execute();
        }
    }

    public static void initGeTui() {
        LogTag tag = LogTag.push;
        QLog.logInfo();
        PushManager.getInstance().initialize(DriverApplication.getContext().getApplicationContext());
    }

    public static void initXiaomi() {
        // Any exception during registration is printed and swallowed, so the calling code carries
        // on.
        try {
            MiPushClient.registerPush(DriverApplication.getContext().getApplicationContext(), "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
            Logger.disablePushFileLog(DriverApplication.getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final static int DELAY_MSG = 1;

    ArrayList<PushRecordInfo> records = new ArrayList<>(20);
    Handler handler = new TimeoutHandler(this);
    
    /**
     * Highest sid passed to recordPush. It never decreases and is sent with every upload.
     */
    long sid;

    public final synchronized void recordPush(String messageid, String taskid, int channel, String msgId, long sid) {
        PushRecordInfo info = new PushRecordInfo();
        if (!TextUtils.isEmpty(messageid)) {
            info.messageid = messageid;
        }
        if (!TextUtils.isEmpty(taskid)) {
            info.taskid = taskid;
        }
        info.channel = String.valueOf(channel);
        info.src = 2;
        info.msgId = msgId;
        if(sid > this.sid)
            this.sid = sid;
        info.millis = QLog.getCurrentTime();
        records.add(info);

        // Removing the pending message first keeps at most one DELAY_MSG queued. With 10 or fewer
        // records it fires 1000 ms after the latest call; when the 11th record arrives it is sent
        // at once.
        handler.removeMessages(DELAY_MSG);
        if (records.size() > 10) {
            handler.sendEmptyMessage(DELAY_MSG);
        } else {
            handler.sendEmptyMessageDelayed(DELAY_MSG, 1000);
        }
    }
    

    public final synchronized void uploadRecords() {
        ArrayList<PushRecordInfo> list = new ArrayList<>(20);
        RequestExtras result = new RequestExtras();
        // The batch is copied before clearing, so the request keeps these records while the shared
        // list is emptied for new calls.
        list.addAll(records);
        records.clear();
        result.put("messages", JSON.toJSONString(list));
        result.put("sid", sid);

        // No listener is passed, so nothing here reacts to the result of the upload.
        HttpRequest.create().executeSilently(ServiceMap.UPLOAD_PUSH_DATA, result, null);
    }

}
