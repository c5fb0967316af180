/*
 * Entry point that wires the statistics pipeline together. init records the target URL, starts
 * LogStoreManager's disk writer (and its upload scan when on Wi-Fi), and runs a WorkerScheduler on
 * a cached thread pool that serves LogMsgLine. sendMsg wraps each event in its own bean and queues
 * it, falling back to local storage if the put is interrupted. shutdown stops the pool, moves
 * beans still queued into local files and then stops the store manager.
 */
package com.vallalia.im.base.statistics.transit;

import android.content.Context;

import com.vallalia.im.base.statistics.bean.StatisticsBean;
import com.vallalia.im.base.statistics.bean.StatisticsBeanFactory;
import com.vallalia.im.base.util.LogUtil;
import com.vallalia.im.base.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于client端构造的工作模式
 */
public class SendService {

    private static final String TAG = "SendService";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    static final SendService instance = new SendService();

    LogMsgLine line;
    LogStoreManager logStoreManager;
    WorkerScheduler scheduler;
    boolean flag = false;

    ExecutorService executorService;

    private SendService() {

    }


    public static SendService getInstance() {
        return instance;
    }

    public static SendService$Builder builder() {
        return new SendService$Builder();
    }

    /**
     * Writes into LogConfig, which Worker and LogStoreManager read each time they send or write,
     * so the new values apply from the next operation on.
     */
    static void setBuilder(SendService$Builder builder) {
        LogConfig.version = builder.version;
        LogConfig.clientName = builder.ctype;
        LogConfig.enableEcrypt = builder.encrypt;
        LogConfig.appVersion = builder.appVersion;
    }

    /**
     * 初始化 含有本地log上传;
     *
     */
    public void init(String target, Context context, boolean varifyWifi) {
        // Later calls are ignored until shutdown clears flag. LogStoreManager.init is itself
        // guarded, so a repeat call after shutdown reuses the same manager.
        if (!flag) {
            LogConfig.TARGET_URL = target;
            LogConfig.varifyWifi = varifyWifi;
            logStoreManager = LogStoreManager.getInstance();
            logStoreManager.init(context);
            // The Wi-Fi check runs only once, here. If the device is not on Wi-Fi at init, this
            // method does not start the scan timer.
            if(NetworkUtils.isWifi(context)) {
                logStoreManager.startScanning();
            }
            line = LogMsgLine.getInstance();
            executorService = Executors.newCachedThreadPool();
            scheduler = new WorkerScheduler(executorService, line, LogConfig.ADJUSTMENT_PERIOD, LogConfig.MAX_WORKERS);
            executorService.execute(scheduler);
            flag = true;
        }


    }

    public void shutdown() {
        // Cleared first so sendMsg stops queueing new beans while the queue is drained.
        flag = false;
        if (executorService != null) {
            executorService.shutdownNow();
        }

        if (logStoreManager != null && line != null) {
            try {
                // A worker that outlives shutdownNow may still take beans, so the queue is drained
                // without waiting.
                StatisticsBean take;
                while ((take = line.poll()) != null) {
                    logStoreManager.putWriteLine(take.events);
                }
            } finally {
                // In finally so the store manager's writer thread and timer are stopped even if
                // draining throws.
                logStoreManager.stop();
            }
        }

    }


    public void sendMsg(StatisticsBean.StatisticsEvent eventBean, boolean swtich) {
        LogUtil.d(TAG, "put data :"+eventBean);
        // Events sent before init, or after shutdown, are dropped without any storage.
        if (flag && eventBean != null) {
            StatisticsBean statisticsBean = StatisticsBeanFactory.createBean();
            statisticsBean.events.add(eventBean);
            try {
                line.put(statisticsBean);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "写入发送队列异常", e);
                logStoreManager.putWriteLine(eventBean);//异常 写入本地队列
            }
        }

    }
}
