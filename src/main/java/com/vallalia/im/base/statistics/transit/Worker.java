/*
 * A consumer loop run on SendService's thread pool. Each Worker blocks on LogMsgLine, turns the
 * taken bean into JSON (encrypted when enabled), wraps it through SendingString and posts it
 * asynchronously with OkHttp to LogConfig.TARGET_URL. A transport failure, or any exception while
 * building the request, hands the bean's events to LogStoreManager for local storage. workerServed
 * counts handled beans and orders Workers through compareTo. doSomethingElse pauses a worker after
 * its current bean until servedMsgLine wakes it.
 */
package com.vallalia.im.base.statistics.transit;

import com.vallalia.im.base.protocol.HttpUrlConnectionHandler;
import com.vallalia.im.base.statistics.bean.SendingString;
import com.vallalia.im.base.statistics.bean.StatisticsBean;
import com.vallalia.im.base.statistics.utils.CrcUtils;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Worker implements Comparable<Worker>, Runnable {

    private static final String TAG = "Worker";
    private int workerServed;
    /**
     * When false, run waits after finishing its current bean. It is read and written only while
     * holding this Worker's monitor.
     */
    private boolean servingMegLine;
    OkHttpClient client = HttpUrlConnectionHandler.DEFAULT_CLIENT;


    private LogMsgLine msgLine;

    public Worker(LogMsgLine line) {
        msgLine = line;
        workerServed = 0;
        servingMegLine = true;

    }

    @Override
    public int compareTo(Worker o) {
        // Orders by beans served, fewest first. A worker that served 2 sorts before one that
        // served 5, and doSomethingElse resets the count to 0.
        return workerServed < o.workerServed ? -1 : workerServed == o.workerServed ? 0 : 1;
    }

    @Override
    public void run() {

        // take and wait throw InterruptedException when interrupted, and the catch sets the
        // interrupt flag again, so this check ends the loop.
        while (!Thread.interrupted()) {
            try {
                LogUtil.d(TAG, "msgLine Count:" + msgLine.size());
                final StatisticsBean statisticsBean = msgLine.take();
                if (statisticsBean != null) {
                    String data = JsonUtils.getGson().toJson(statisticsBean, StatisticsBean.class);

                    if (LogConfig.enableEcrypt) {
                        data = CrcUtils.encrypt(data, LogConfig.KEY);
                    }

                    try {
                        String generateSendData = generateSendData(data);
                        LogUtil.d(TAG, "ThreadId:" + Thread.currentThread().getId() + "\ndata:" + generateSendData);

                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), generateSendData);
                        Request post = new Request.Builder().url(LogConfig.TARGET_URL).post(body).build();
                        // enqueue returns at once and the callback runs later on OkHttp's threads,
                        // so the worker takes the next bean without waiting for the response.
                        client.newCall(post).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // Only transport failures reach here. A response with an error
                                // status goes to onResponse and its events are not stored locally.
                                writeLog(statisticsBean);
                            }

                            @Override
                            public void onResponse(Response response) {
                                LogUtil.d(TAG, response.toString());
                                try {
                                    // Closing the body releases the underlying connection.
                                    response.body().close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        writeLog(statisticsBean);
                    }

                }
                // Counted whether or not sending succeeded. The pause happens after the bean has
                // been handed off, so a paused worker holds no bean.
                synchronized (this) {
                    ++workerServed;
                    while (!servingMegLine) {
                        wait();
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }


        }
    }

    /**
     * The request body is the JSON of the SendingString wrapper, not the bean's JSON string
     * itself.
     */
    private String generateSendData(String data) {
        SendingString sendingString = new SendingString(data);
        String gsonStrr = JsonUtils.getGson().toJson(sendingString);
        return gsonStrr;
    }

    final void writeLog(StatisticsBean statisticsBean) {
        // putWriteLine returns false for an empty event list or an interrupted put. The events are
        // then only written to the log.
        if (!LogStoreManager.getInstance().putWriteLine(statisticsBean.events)) {
            LogUtil.e(TAG, "写入本地Log队列失败" + statisticsBean.events);
        }

    }

    /**
     * Takes effect at the pause check in run, after the worker finishes the bean it is handling.
     */
    public synchronized void doSomethingElse() {
        workerServed = 0;
        servingMegLine = false;
    }

    /**
     * notifyAll wakes the worker waiting in run so it goes back to taking beans.
     */
    public synchronized void servedMsgLine() {
        servingMegLine = true;
        notifyAll();
    }
}
