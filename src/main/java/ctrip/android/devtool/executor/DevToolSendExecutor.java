/*
 * Singleton that queues devtool messages and sends them one at a time on its own handler thread.
 * scheduleNext posts a step that runs the queue head only while the app is in the foreground and
 * the socket is connected and online. The finish callback removes the head on success or triggers
 * a reconnect on failure, then schedules again, so the queue drains as a chain of steps. A process
 * lifecycle observer stops sending in the background and restarts it on resume.
 */
package ctrip.android.devtool.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.message.DevToolMessage;
import ctrip.android.devtool.message.IEventMessage;
import ctrip.android.devtool.message.MessageFactory;
import ctrip.android.devtool.websocket.DevToolWebSocketManager;
import ctrip.android.devtool.websocket.WebSocketConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class DevToolSendExecutor implements Executor {
    private static final DevToolSendExecutor INSTANCE = new DevToolSendExecutor();
    /**
     * The threshold is only checked while paused is still null, that is, before any confirmed
     * connection.
     */
    private static final int CLOSE_EXECUTOR_CACHE_THRESHOLD = 400;
    /**
     * The head stays queued until its send succeeds, so a failed message is retried before any
     * later one.
     */
    private final Queue<DevToolMessageWrapperRunnable> mCommandQueue = new LinkedBlockingQueue<>();
    private volatile boolean isForeground = true;
    /**
     * Three states: null means no connection has been confirmed yet, true means an overflow
     * stopped intake, and false means a connection was confirmed, which also turns off the
     * overflow check.
     */
    private volatile Boolean paused = null;
    private final Handler controlHandler;

    private DevToolSendExecutor() {
        HandlerThread thread = new HandlerThread("DevToolSendExecutorThread");
        thread.start();
        // Posted runnables bypass this callback; it is only asked about plain messages and
        // declines them.
        this.controlHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                return false;
            }
        });
        // 运行在UI线程
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The observer is added on the UI thread because lifecycle observers must be
                // registered on the main thread. isForeground starts true, so sending is allowed
                // before the first pause.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onPause(@NonNull LifecycleOwner owner) {
                        DevToolLogger.printLog("devtool进入后台");
                        isForeground = false;
                    }

                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                        DevToolLogger.printLog("devtool进入前台");
                        isForeground = true;
                        // Resuming must schedule again, because background steps returned without
                        // posting any follow-up.
                        scheduleNext();
                    }
                });
            }
        });
    }

    public static DevToolSendExecutor getInstance() {
        return INSTANCE;
    }

    private boolean isConnectionOK() {
        return DevToolWebSocketManager.getInstance().isConnectReady() && DevToolWebSocketManager.getInstance().isMpassOnline();
    }

    /**
     * 触发全局发送操作，确保全局只有一个发送任务在执行
     */
    private void scheduleNext() {
        this.controlHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isForeground) {
                    DevToolLogger.printLog("后台不发送！");
                    return;
                }
                if (!isConnectionOK()) {
                    DevToolLogger.printLog("连接不可用，暂停发送,conneted:" + DevToolWebSocketManager.getInstance().isConnectReady() + " mpass:" + DevToolWebSocketManager.getInstance().isMpassOnline());
                    return;
                }
                // peek, not poll: removal happens only in the finish callback after a successful
                // send.
                DevToolMessageWrapperRunnable realRunnable = mCommandQueue.peek();
                if (realRunnable == null) {
                    return;
                }
                DevToolLogger.printLog("发送开始执行:" + realRunnable);
                // The send, and with it the finish callback, runs synchronously on this handler
                // thread.
                realRunnable.run();
            }
        });
    }

    public void execute(IEventMessage eventMessage) {
        // Category and event type come from the message itself.
        execute(eventMessage, eventMessage.getCategory(), eventMessage.getEventType());
    }

    public void onConnectionAvailable() {
        // Setting paused to false lifts an overflow stop and also disables the threshold check for
        // the rest of the process.
        if (isConnectionOK()) {
            paused = false;
            scheduleNext();
        }
    }

    public void execute(Object model, String categery, String eventType) {
        // Sends the message with a null callback token.
        execute(model, categery, eventType, null);
    }


    public void execute(Object model, String categery, String eventType, String callbackToken) {
        // The websocket config is captured when the message is enqueued, not when it is sent.
        WebSocketConfig config = DevToolWebSocketManager.getInstance().getCurrentConfig();
        DevToolMessage message = MessageFactory.getInstance().createMessage(model, categery, eventType, callbackToken, config);
        execute(new DevToolMessageWrapperRunnable(message));
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Runnables of any other type are ignored silently.
        if (!(command instanceof DevToolMessageWrapperRunnable)) {
            return;
        }
        DevToolMessageWrapperRunnable realRunnable = (DevToolMessageWrapperRunnable) command;
        // While paused is true, new messages are dropped before they reach the queue.
        if (paused != null && paused) {
            return;
        }
        realRunnable.setOnSendFinishCallback(new DevToolMessageWrapperRunnable.OnMessageSendFinishCallback() {
            @Override
            public void onFinish(boolean successful) {
                if (successful) {
                    //如果执行成功就把任务从队列里删除
                    mCommandQueue.remove(realRunnable);
                } else {
                    // A failed message stays at the head and is retried once the next step runs.
                    realRunnable.fail();
                    //尝试重连接
                    DevToolWebSocketManager.getInstance().reconnect();
                }
                //再次触发一次发送操作
                scheduleNext();
            }
        });
        // The queue is unbounded, so offer always succeeds and the size check below is the only
        // limit.
        mCommandQueue.offer(realRunnable);
        //如果缓存超过阈值，停止入队列
        if (paused == null && mCommandQueue.size() > CLOSE_EXECUTOR_CACHE_THRESHOLD) {
            // Example: with no connection ever confirmed, the 401st queued message makes the size
            // exceed 400, so all 401 messages are discarded and intake stops.
            paused = true;
            mCommandQueue.clear();
            DevToolLogger.printLog("没有连接成功，且缓存超过阈值，暂停exexutor");
        } else {
            // Every successful enqueue posts a send step, even if one is already waiting.
            scheduleNext();
        }

    }
}
