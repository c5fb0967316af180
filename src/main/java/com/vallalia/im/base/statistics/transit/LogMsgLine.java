/*
 * A single process-wide bounded queue of StatisticsBean batches. SendService.sendMsg and
 * LogStoreManager.loadLogToLine put into it, and Worker threads take from it. put and take block
 * while the queue holds LINE_MAX_SIZE (30) beans or is empty. poll is the non-blocking drain used
 * by SendService.shutdown.
 */
package com.vallalia.im.base.statistics.transit;

import com.vallalia.im.base.statistics.bean.StatisticsBean;
import com.vallalia.im.base.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LogMsgLine {

    private static final String TAG = "LogMsgLine";
    /**
     * Created lazily with double-checked locking. volatile makes the fully built instance visible
     * to threads that read it without entering the synchronized createInstance.
     */
    private static volatile LogMsgLine instance;
    private BlockingQueue<StatisticsBean> line;

    private LogMsgLine() {
        // Fixed capacity, so producers wait in put once 30 beans are pending rather than growing
        // memory.
        line = new ArrayBlockingQueue<StatisticsBean>(LogConfig.LINE_MAX_SIZE);
    }

    public static LogMsgLine getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private synchronized static LogMsgLine createInstance() {
        if (instance == null) {
            instance = new LogMsgLine();
        }
        return instance;
    }

    public void put(StatisticsBean statisticsBean) throws InterruptedException {
        line.put(statisticsBean);
        // This log line runs only after ArrayBlockingQueue.put has accepted the bean, and that
        // call rejects null with NullPointerException, so events is read from a non-null bean.
        LogUtil.d(TAG, "size = " + line.size() +" PUT  data:" + statisticsBean.events);
        LogUtil.d(TAG, Thread.currentThread().getStackTrace()[3].toString()+"\n");

    }

    public StatisticsBean take() throws InterruptedException {
        StatisticsBean take = line.take();
        LogUtil.d(TAG,"size = " + line.size() + " TAKE data:" + take.events.toString());
        LogUtil.d(TAG, Thread.currentThread().getStackTrace()[3].toString()+"\n");
        return take;
    }

    /**
     * Takes the head bean without waiting, or returns null when the queue is empty.
     */
    public StatisticsBean poll() {
        // Used at shutdown, where blocking on an empty queue would hang the caller.
        return line.poll();
    }

    public int size() {
        return line.size();
    }
}
