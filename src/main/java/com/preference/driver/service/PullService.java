/*
 * Started service that polls the server for messages at an interval stored in DriverPrefs. A start
 * with no poll pending launches a thread that arms a one-shot wake-up alarm for 10 minutes later
 * and posts the first delayed message 1 to pullHandler. The alarm goes to WakeUpReceiver with
 * ACTION_PULL, which starts this service again. Each message sends a pull request with lastSid and
 * reposts itself at the latest interval. The response updates that interval, advances lastSid and
 * passes the messages to MessageDispatcher. An interval of 0 or less ends the cycle.
 */
package com.preference.driver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.Nullable;

import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.PullMsgsResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.WakeLockManager;
import com.preference.driver.tools.stats.ClickTracker;

import java.util.ArrayList;

/**
 * 定时拉取消息的服务
 */
public class PullService extends Service {
    /**
     * alarmManager and alarmIntent are set by pullRunnable and read in onDestroy; both stay null
     * if the runnable never ran.
     */
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    /**
     * Read once when a chain starts; later reposts read DriverPrefs afresh.
     */
    long pullInterval;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logPull("pullserver onStartCommand " + startId);
        // A pending message 1 means a chain is already running, so a repeated start does not begin
        // a second one.
        if (!pullHandler.hasMessages(1)) {
            pullInterval = DriverPrefs.getPullIntervalTime();
            if (pullInterval > 0) {
                Thread pullThread = new Thread(pullRunnable);
                pullThread.start();
            }
        }
        // START_STICKY lets the system recreate the service after it has been killed.
        return START_STICKY;
    }

    Runnable pullRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks on the service instance, the same lock the handler's reschedule takes, so the
            // check and the post cannot interleave with it. The check is repeated because the
            // thread runs after onStartCommand returns.
            synchronized (PullService.this) {
                if (!pullHandler.hasMessages(1)) {
                    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(PullService.this, WakeUpReceiver.class);
                    intent.setAction(WakeUpReceiver.ACTION_PULL);
                    // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before making
                    // a new one, so any earlier alarm intent stops being valid.
                    alarmIntent = PendingIntent.getBroadcast(PullService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // 10 * 60 * 1000 = 600000 ms. The alarm is one-shot and is armed only when a
                    // chain starts.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10 * 60 * 1000, alarmIntent);
                    pullHandler.sendEmptyMessageDelayed(1, pullInterval);
                }
            }
        }
    };

    /**
     * Created with no looper argument during field initialisation, so it binds to the thread
     * constructing the service, and messages are handled there rather than on pullThread.
     */
    Handler pullHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            logPull("handleMessage");
            super.handleMessage(msg);
            // The request goes out before rescheduling. If the stored interval is now 0 or less,
            // no further message is posted and polling stops; an interval of 30000 schedules the
            // next poll 30 s later.
            requestPull();
            synchronized (PullService.this) {
                long interval = DriverPrefs.getPullIntervalTime();
                if (!hasMessages(1) && interval > 0) {
                    sendEmptyMessageDelayed(1, interval);
                }
            }
        }
    };

    RequestParams requestParams = new RequestParams();

    HttpClient2.HttpCallback pullCallback = new HttpClient2.HttpCallback<PullMsgsResult>() {
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpFail(BaseResult result) {
        }

        @Override
        public void onHttpResult(PullMsgsResult result) {
            // With no data, neither the interval nor lastSid changes.
            if (result.data != null) {
                // Stores the server's interval, which the next handleMessage reads when it
                // reschedules.
                DriverPrefs.setPullIntervalTime(result.data.interval);
                ArrayList<PullMsgsResult.Msg> list = result.data.getMsgList();
                ArrayList<JPushResult> temp = new ArrayList<>(5);
                for (PullMsgsResult.Msg msg : list) {
                    JPushResult push = msg.getMsg();
                    if (push != null) {
                        temp.add(push);
                        // lastSid only advances on messages with a non-null payload and keeps the
                        // maximum; sids 12, 15 and 14 leave it at 15.
                        if (msg.sid > lastSid) {
                            lastSid = msg.sid;
                        }
                    }
                }
                // The list is handed over even when it is empty.
                MessageDispatcher.getInstance().addReceiverMsg(temp, 4, lastSid);
            }
        }
    };

    /**
     * 每次拉取的时候更新这个参数
     */
    public static long lastSid;

    private void requestPull() {
        // Sends the highest sid seen so far with each pull.
        requestParams.put("sid", lastSid);
        HttpClient2.getInstance().postSilence(ServiceMap.pullMsg, requestParams, pullCallback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logPull("onCreate");
        logLifecycle("onCreate");
    }

    @Override
    public void onDestroy() {
        logPull("onDestroy");
        // Cancels the pending wake-up alarm so it does not restart the service after it has been
        // destroyed.
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        if (pullHandler != null) {
            pullHandler.removeMessages(1);
        }
        logLifecycle("onDestroy");
        super.onDestroy();
        // Releases the wake lock WakeUpReceiver acquired before starting this service for
        // ACTION_PULL.
        WakeLockManager.getInstance(getApplicationContext()).release();

    }

    void logPull(String s) {
        QLog.log(QLog.LogTag.pull, s);
    }

    public static void startPullService(Context context) {
        // A null context is ignored, and nothing starts while the stored interval is 0 or less.
        if (context != null) {
            if (DriverPrefs.getPullIntervalTime() > 0) {
                context.startService(new Intent(context, PullService.class));
            }
        }
    }

    public static void startPullServiceNow(Context context, String from) {
        // Same start condition as startPullService, but the context must not be null, and each
        // start is also logged with its source.
        if (DriverPrefs.getPullIntervalTime() > 0) {
            context.startService(new Intent(context, PullService.class));
            // 记录重启来源
            LogEntity entity = new LogEntity();
            entity.MainName = "PullService";
            entity.subName = LogEntity.LogName.restart;
            entity.putExtras(LogEntity.LogName.from, from);
            ClickTracker.getInstance().onLog(entity);
        }
    }

    private void logLifecycle(String action) {
        LogEntity entity = new LogEntity();
        entity.MainName = "PullService";
        entity.subName = LogEntity.LogName.Service;
        entity.putExtras(LogEntity.LogName.action, action);
        ClickTracker.getInstance().onLog(entity);
    }
}
