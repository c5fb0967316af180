/*
 * Queues SOTP request tasks and hands them to connections from a shared SOTPConnectionPool.
 * sendTask records each task in pendingTasks with its queue time and a per-send wait timer, then
 * submits a flush on a single worker thread. The flush sends every pending task that the pool
 * returns a connection for, and the pool's connected callback triggers another flush. A task still
 * queued after TASK_WAIT_TIMEOUT is failed with CONNECTION_FAIL. Each task gets a finish listener
 * that may resend it on a new route before reporting back to the caller. In every method, when
 * PatchProxy reports the call as supported, its result is used and the rest of the body is
 * skipped.
 */
package ctrip.business.sotp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.httpv2.CTHttpUtils;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.RequestTask;
import ctrip.business.comm.TaskFailEnum;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.util.TimerHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import v4.HeartBeatDataManager;

/**
 * 所有SOTPConnection的管理对象，如果有多个长链接的时候，由他负责任务的分发。
 * 持有连接信息，负责连接池的管理
 */
public class SOTPExecutor implements SOTPConnectionPool.OnConnectivityChange {

    /**
     * Tag used for every log line written here.
     */
    public static final String TAG = "SOTPConnection";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built with this executor as its connectivity listener, so a connected event from the pool
     * starts a new flush of pending tasks.
     */
    SOTPConnectionPool connectionPool;

    /**
     * Runs flush passes off the caller's thread, one pass at a time.
     */
    private ExecutorService executorService;
    private HeartBeatDataManager heatBeatDataManager;
    /**
     * Tasks waiting for a connection. They are added only by sendTask and removed either by a
     * flush that sends them or by onConnectError. Iteration works on a snapshot, so removing a
     * task during a loop is allowed.
     */
    List<RequestTask> pendingTasks;
    /**
     * Time at which each task in pendingTasks was queued.
     */
    private final Map<RequestTask, Long> pendingSince = new ConcurrentHashMap<>();
    /**
     * The wait timer of the latest send of each task. Timers of earlier sends do not match.
     */
    private final Map<RequestTask, Object> waitTimers = new ConcurrentHashMap<>();
    /**
     * How long a task may stay in pendingTasks after one send before its timer fails it.
     */
    private final long TASK_WAIT_TIMEOUT = 3000;// ms
    /**
     * While true, sendTask fails each new task at once without queueing it.
     */
    private boolean blockAllRequest = false;

    public SOTPExecutor() {
        connectionPool = new SOTPConnectionPool(this);
        // With zero core threads, at most one thread and an unbounded queue, a single thread is
        // started on demand and runs the submitted flushes in order. It exits after 5 seconds
        // without work.
        executorService = new ThreadPoolExecutor(0,
                1,
                5L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 15000, new Class[]{Runnable.class});
                        if (proxyResult.isSupported) {
                            return (Thread) proxyResult.result;
                        }
                        // The thread name includes this executor's toString, so log output shows
                        // which instance owns it.
                        return new Thread(r, "SOTPExecutor:" + SOTPExecutor.this);
                    }
                });
        pendingTasks = new CopyOnWriteArrayList<>();
        heatBeatDataManager = new HeartBeatDataManager();
    }

    /**
     * Fails a task without sending it. It marks the task cancelled, records GET_IP_FAIL and its
     * exception, and then calls finish.
     */
    private void blockAllSOTPRequest(RequestTask requestTask) {
        if (PatchProxy.proxy(new Object[]{requestTask}, this, changeQuickRedirect, false, 14998, new Class[]{RequestTask.class}).isSupported) {
            return;
        }
        if (requestTask == null) return;
        requestTask.setCancelRequested(true);
        requestTask.setTaskFailure(TaskFailEnum.GET_IP_FAIL);
        String msg = "网络请求被禁用,无可用IP";
        requestTask.setException(new SOTPException(msg, null, TaskFailEnum.GET_IP_FAIL));
        requestTask.finish();
    }

    private void flushTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14992, new Class[0]).isSupported) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15003, new Class[0]).isSupported) {
                    return;
                }
                for (RequestTask task : pendingTasks) {
                    // A task whose route gets no connection from the pool stays in the list until
                    // a later flush or its wait timer.
                    SOTPConnection connection = connectionPool.getConnection(task.getRouteName());
                    if (connection != null) {
                        CommLogUtil.e(TAG, "get connection success:" + task.getRequestKey() + ", " + connection.getIP() + ":" +
                                connection.getPort());
                        // A task is handed off only by whoever removes it from the list, so a task
                        // failed by its timer is never sent. Removal does not disturb the loop's snapshot.
                        if (pendingTasks.remove(task)) {
                            // Stores how long the task waited. For example, a task queued at 1000
                            // ms and sent at 1250 ms gets a pending time of 250.
                            task.setPendingTime(System.currentTimeMillis() - pendingSince.remove(task));
                            connection.doServiceWithTaskAsync(task);
                        }
                    }
                }
            }
        });
    }

    public static class SOTPExecutorHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM makes that
         * one creation thread-safe.
         */
        public final static SOTPExecutor instance = new SOTPExecutor();

        private SOTPExecutorHolder() {
        }
    }

    public static SOTPExecutor getInstance() {
        return SOTPExecutorHolder.instance;
    }

    /**
     * Static entry point that the anonymous finish listener uses to reach the private logger.
     */
    static void logHttpRequestInfoOf(SOTPExecutor sotpExecutor, String targetUrl, String tag, String traceId) {
        sotpExecutor.logHttpRequestInfo(targetUrl, tag, traceId);
    }

    private void logHttpRequestInfo(final String operationType, final String tag, final String traceId) {
        if (PatchProxy.proxy(new Object[]{operationType, tag, traceId}, this, changeQuickRedirect, false, 14999, new Class[]{String.class, String.class, String.class}).isSupported)
            return;
        try {
            // Logs only when the first argument equals that one operation name, ignoring case. Any
            // exception during logging is swallowed.
            if (!TextUtils.isEmpty(operationType) && "getHotelRoomListInland".equalsIgnoreCase(operationType)) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("operation", operationType);
                CTHttpUtils.logOnRoadCancelRequest(tag, traceId, hashMap);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void connectionConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14993, new Class[0]).isSupported) {
            return;
        }
        CommLogUtil.e(TAG, "connectionConnected");
        // Once a connection is up, every still-pending task gets another chance to be sent.
        flushTasks();
    }

    @Override
    public void connectionDisConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14994, new Class[0]).isSupported) {
            return;
        }
        // Left to the pool, which decides whether any connection is recycled.
        connectionPool.recycleConnectionIfNeed();
    }

    public HeartBeatDataManager getHeatBeatDataManager() {
        return heatBeatDataManager;
    }

    public int getPendingTaskSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14997, new Class[0]);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Returns 0 when the list is null or reading its size throws.
        int size = 0;
        try {
            if (pendingTasks != null) {
                size = pendingTasks.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void onConnectError(final RequestTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 14996, new Class[]{RequestTask.class}).isSupported) {
            return;
        }

        // Acts only if the task is still queued. A task that a flush already sent, or that was
        // already failed, is left alone, so a timer that fires late does nothing.
        if (pendingTasks.remove(task)) {
            pendingSince.remove(task);
            task.setTaskFailure(TaskFailEnum.CONNECTION_FAIL);
            String msg = "等待连接超时";
            task.setException(new SOTPException(msg, null, TaskFailEnum.CONNECTION_FAIL));
            task.finish();
        }
    }

    public void resetConnections() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14995, new Class[0]).isSupported) {
            return;
        }
        connectionPool.resetConnections();
    }

    /**
     * 发送task,会先把task丢到pendingTasks中,然后通过 connectionPool 查连接,
     * 查到的连接如果有空闲的话,会把pendingTasks的task丢过去
     */
    public void sendTask(final RequestTask task, final RequestTask.FinishListener onTaskFinishCallback) {
        if (PatchProxy.proxy(new Object[]{task, onTaskFinishCallback}, this, changeQuickRedirect, false, 14991, new Class[]{RequestTask.class, RequestTask.FinishListener.class}).isSupported) {
            return;
        }
        if (task == null) return;
        CommLogUtil.e(TAG, "sendTask:" + task.getDescription());

        // Set on every send, including resends from the retry path.
        task.setServiceKey("v3");

        // The wrapping finish listener is not installed yet, so a blocked task is never retried.
        // The caller's callback is invoked here directly.
        if (blockAllRequest) {
            blockAllSOTPRequest(task);
            if (onTaskFinishCallback != null) onTaskFinishCallback.onFinish();
            return;
        }

        task.setFinishListener(new RequestTask.FinishListener() {
            // Separate for each send's listener. Once set, later onFinish calls on this listener
            // only report and log, and do not retry or call back again.
            boolean reallyFinish = false;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15001, new Class[0]).isSupported) {
                    return;
                }
                // The result report and queue time update run on every onFinish call, including
                // duplicates, because they come before the reallyFinish check.
                IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getOperationType(), task.getResponseCode2(), task.getTaskFailure());
                task.setQueueTime(System.currentTimeMillis());
                if (reallyFinish) {
                    CommLogUtil.e(TAG, "aready finished");
                    return;
                }

                // A retry happens only for a failed task that allows retries and has no cancel
                // request. For example, a retryable failure that was not cancelled is resent,
                // while a user-cancelled failure finishes.
                boolean needRetry = !task.isSuccess() && task.isRetryable() && !task.isCancelRequested();
                if (needRetry) {
                    task.setCancelRequested(true);//本次请求取消
                    CommLogUtil.e(TAG, "Request failed, retry and clear specified IP:" + task.getRequestKey() + "," + task.getRouteName());
                    // Clearing the route lets the next send pick a connection without being bound
                    // to the route that just failed.
                    task.setRouteName(null);//清理清晰的调度IP，进入新IP的重试
                    task.resetFinished();
                    StringBuilder stringBuilder = new StringBuilder(task.getOperationType()).append("@").append(task.getResponseCode2() + "");
                    // Adds an "operation@responseCode" label to the task's trace before the
                    // resend.
                    task.addTraceLabel(stringBuilder.toString());
                    task.setTaskFailure(TaskFailEnum.NO_FAIL);
                    // Passing this listener as the caller callback chains the sends, so the new
                    // send's listener calls back into this one when it finishes.
                    sendTask(task, this);
                    reallyFinish = false;
                } else {
                    reallyFinish = true;
                }

                if (reallyFinish && onTaskFinishCallback != null) {
                    CommLogUtil.e(TAG, task.getDescription() + ":go back");
                    onTaskFinishCallback.onFinish();
                }
                if (task != null) {
                    logHttpRequestInfoOf(SOTPExecutor.this, task.getTargetUrl(), "request_sotp_task_finish", task.getTraceId());
                }
            }
        });
        // A fresh object for each send identifies this send's timer. A resend replaces the map
        // entry, so earlier timers no longer match.
        final Object waitTimer = new Object();
        waitTimers.put(task, waitTimer);
        TimerHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15002, new Class[0]).isSupported) {
                    return;
                }
                // The two-argument remove matches only this send's object. For example, with sends
                // at 0 ms and 1000 ms, the 3000 ms timer finds the second object and does nothing,
                // and the 4000 ms timer fails the task if it is still pending.
                if (waitTimers.remove(task, waitTimer)) {
                    onConnectError(task);
                }
            }
        }, TASK_WAIT_TIMEOUT);
        // The queue time is recorded before the task appears in the list, so a flush already
        // running can read it as soon as it sees the task.
        pendingSince.put(task, System.currentTimeMillis());
        pendingTasks.add(task);
        // Tries to send at once, so a task that can get a connection now does not wait for a
        // connected event.
        flushTasks();
        logHttpRequestInfo(task.getTargetUrl(), "request_sotp_sendTask", task.getTraceId());
    }

    public void setBlockAllRequest(boolean blockAllRequest) {
        this.blockAllRequest = blockAllRequest;
    }
}
