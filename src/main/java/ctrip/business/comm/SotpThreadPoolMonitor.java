/*
 * Watches one executor and logs its state when work looks stuck. Callers feed it the services they
 * run through recordService and the service they consider blocked through updateBlockedService.
 * logPoolStatus compares the completed-task count across its calls, counting only calls made in
 * the main process while the wait queue holds a non-zero multiple of five tasks. Five further such
 * calls with no new completed task produce a dev-trace log, and for a response-handling pool that
 * is full at that moment the same step raises its core and maximum sizes by two. The stall state
 * lives in fields shared by successive logPoolStatus calls.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异常情况下 线程收集
 */
public class SotpThreadPoolMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService executor;
    private ThreadPoolTypeEnum poolType;

    /**
     * Keeps up to ten recent service descriptions; its text is logged as runningService, and only
     * for the response-handling pool.
     */
    private SotpLimitedQueue<String> recentServices = new SotpLimitedQueue<>(10);

    /**
     * Last value from updateBlockedService, '' until then; it is logged for every pool type.
     */
    private String blockedService = "";

    /**
     * Completed-task count seen at the last change, compared on each qualifying logPoolStatus
     * call.
     */
    private long lastCompletedCount = 0L;

    /**
     * Number of qualifying calls since that change that saw the same count; reset to 0 on a change
     * or after a log.
     */
    private int stallCount = 0;

    private String sendServiceQueueVersion = "";

    public SotpThreadPoolMonitor(ExecutorService executor, ThreadPoolTypeEnum poolType) {
        this.executor = executor;
        this.poolType = poolType;
    }

    /**
     * Returns "" for a null request. For service code 95000001 the HTTP service and operation are
     * used instead. An empty code falls back to the HTTP service and operation too.
     */
    private String describeService(BusinessRequestEntity request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9428, new Class[]{BusinessRequestEntity.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String servicecode = "";
        if (request != null) {
            CtripBusinessBean bean2 = request.getRequestBean();
            if (bean2 != null) {
                servicecode = bean2.getRealServiceCode();
                if ("95000001".equalsIgnoreCase(servicecode)) {
                    servicecode = request.getHttpServiceCode() + "/" + request.getHttpOperation();
                }
            }
            // Also reached when the request bean is null, since the code is still empty then.
            if (TextUtils.isEmpty(servicecode)) {
                servicecode = request.getHttpServiceCode() + "/" + request.getHttpOperation();
            }
        }

        return servicecode;
    }

    public void recordService(BusinessRequestEntity request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9425, new Class[]{BusinessRequestEntity.class}).isSupported) {
            return;
        }
        // A null request records ''.
        recentServices.add(describeService(request));
    }

    public int getPoolSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9427, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns -1 for a missing executor; the catch below turns an executor that is not a
        // ThreadPoolExecutor into -1 as well.
        if (executor == null) {
            return -1;
        }

        try {
            ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;
            if (poolExecutor == null) {
                return -1;
            }
            return poolExecutor.getPoolSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void logPoolStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9426, new Class[0]).isSupported) {
            return;
        }
        // Outside the main process nothing is checked, and the stall counter is left unchanged.
        if (executor == null || !AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            return;
        }

        try {
            ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;
            if (poolExecutor == null || poolExecutor.getQueue() == null) {
                return;
            }

            int waitQueueSize = poolExecutor.getQueue().size();
            int maximumThreadCount = poolExecutor.getMaximumPoolSize();
            // Only queue sizes 5, 10, 15 and so on go further. A queue of 7 returns here, and such
            // calls leave the stall counter unchanged.
            if(waitQueueSize < 5 || waitQueueSize %5 !=0){
                return;
            }

            int activeCount = poolExecutor.getActiveCount(); // 使用中的线程数量
            long completedTaskCount = poolExecutor.getCompletedTaskCount(); // 已经执行完成的任务数量
            long totallyCount = poolExecutor.getTaskCount(); // 总任务数量
            long currentThreadCount = poolExecutor.getPoolSize(); // 当前线程池中线程数量

            // 判断一下 是否阻塞足够长时间
            boolean isCleanQueue = false;
            // A new completed count, or a stored count still at 0, resets the counter. While the
            // completed count stays 0 the counter never grows, so a pool that has finished no task
            // never reaches the log.
            if (completedTaskCount != lastCompletedCount || lastCompletedCount == 0L) {
                lastCompletedCount = completedTaskCount;
                stallCount = 0;
            } else {
                stallCount++;
                // Example: with the completed count stuck at 40, the call that first sees 40
                // resets, the next five qualifying calls raise the counter to 5, and the fifth of
                // them logs and starts over.
                if (stallCount >= 5) {
                    stallCount = 0;
                    isCleanQueue = true;
                }
            }

            if (!isCleanQueue) {
                return;
            }

            // 扩大响应线程数
            boolean enlargeCorePoolSize = false;
            if (ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE.equals(poolType)) {
                // This happens only when the pool already runs its maximum thread count; e.g. a
                // maximum of 4 becomes 6 for both sizes. The maximum is raised first so the new
                // core size never exceeds it, which ThreadPoolExecutor can reject.
                if (currentThreadCount == maximumThreadCount && currentThreadCount > 0L) {
                    ((ThreadPoolExecutor) executor).setMaximumPoolSize(maximumThreadCount + 2);
                    ((ThreadPoolExecutor) executor).setCorePoolSize(maximumThreadCount + 2);
                    enlargeCorePoolSize = true;
                }
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("waitQueueSize", "" + waitQueueSize); // 等待队列中的数量
            map.put("activeCount", "" + activeCount); // 使用中的线程数量
            map.put("completedTaskCount", "" + completedTaskCount); // 已经执行完成的任务数量
            map.put("totallyCount", "" + totallyCount); // 总任务数量
            map.put("isCleanQueue", isCleanQueue ? "1" : "0");
            map.put("blockedService", blockedService); // 阻塞的服务码
            map.put("threadPoolType", poolType == null ? "" : poolType.name());
            map.put("hasUsingOldSendService", "0");
            map.put("sendServiceQueueVersion", sendServiceQueueVersion);
            // Thread counts, recent services and the resize flag are added only for the
            // response-handling pool.
            if (ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE.equals(poolType)) {
                map.put("currentThreadCount", "" + currentThreadCount); // 当前线程池中线程数量
                map.put("maximumThreadCount", "" + maximumThreadCount); // 最大线程数
                map.put("runningService", recentServices.getQueueString()); // 最近最多10个接口的服务码
                map.put("enlargeCorePoolSize", enlargeCorePoolSize ? "1" : "0"); //1表示扩大了线程池
            }
            UBTLogUtil.logDevTrace("app_sotp_threadpool_status", map);
        } catch (Throwable e) {
            LogUtil.e("SOTPClient", "logSendServiceStatus exception", e);
        }
    }

    public void updateBlockedService(BusinessRequestEntity request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9424, new Class[]{BusinessRequestEntity.class}).isSupported) {
            return;
        }
        // Uses the same description as recordService; a null request sets ''.
        this.blockedService = describeService(request);
    }

    public void setSendServiceQueueVersion(String sendServiceQueueVersion) {
        this.sendServiceQueueVersion = sendServiceQueueVersion;
    }
}
