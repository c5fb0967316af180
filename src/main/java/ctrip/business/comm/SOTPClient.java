/*
 * Sends SOTP requests on background thread pools and delivers one result per request to a caller's
 * SOTPCallback. sendSOTPRequest first lets an optional interceptor answer with a mock, then lets
 * SOTPRequestBlockQueue hold the request back, then picks the V2 or V3 path from CommConfig on
 * each call. Both paths assign a token, run a send runnable on sendService, and answer from the
 * cache when they can; otherwise they arm a timeout on timeoutService and hand the task to
 * TaskTimerHelper. The cache hit, the timeout and the finish listener all report through one
 * WrapSOTPCallback, which lets only the first through. V3 can first route the request through
 * CTNetworkControlExecutor with a priority before sending.
 */
package ctrip.business.comm;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.android.httpv2.control.CTNetworkControlExecutor;
import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.android.httpv2.control.RequestControlPriority;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.handle.ObjectSerializer;
import ctrip.business.ipstrategyv2.IPPoolManager;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.ipstrategyv2.TimeZoneIPManager;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.flipper.business.FlipperBusinessUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SOTP协议交互类
 */
public class SOTPClient {

    /**
     * Used by the V2 response pool as its core size, its maximum size and its keep-alive in
     * seconds, so that pool runs at most 10 threads and idle ones end after 10 seconds.
     */
    public static final int MAX_POOL_SIZE = 10;
    /**
     * The constructor gives this pool a core size of 1 and an unbounded LinkedBlockingQueue. Such
     * an executor only adds threads beyond its core when the queue refuses a task, which never
     * happens, so send runnables run one at a time in the order they were submitted.
     */
    private ExecutorService sendService; /* 管理发送任务的 生命周期，取消和超时 */
    /**
     * Two threads run every timeout countdown for both paths. A countdown only hands its work to a
     * response pool, so these threads are never held for long.
     */
    private ScheduledExecutorService timeoutService = java.util.concurrent.Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "SOTPClient ScheduledExecutorService:" + SOTPClient.this);
        }
    });
    /**
     * Response pool for the V2 path. It has a fixed 10 threads and an unbounded queue, so when
     * more than 10 timeouts or finishes are waiting, the extra ones queue in order.
     */
    private ExecutorService responseCallbackService; /*相应回调和报文解析线程*/
    /**
     * Response pool for the V3 path. Its SynchronousQueue holds no tasks, so each submit goes to
     * an idle thread or starts a new one, with no upper bound. Idle threads above one exit after 3
     * seconds.
     */
    private ExecutorService responseCallbackServiceV3; /*相应回调和报文解析线程*/

    /**
     * Read by each send runnable just before it creates the task; set only through
     * enableRefreshClientId.
     */
    private boolean refreshClientId = false;

    @ProguardKeep
    public static SOTPClient getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final SOTPClient instance = new SOTPClient();

        private InstanceHolder() {
        }
    }

    /**
     * Each monitor wraps one pool. Callers tag it with a queue version and ask it to log status
     * after submissions, and getCurrentResponsePoolThreadCount reads the pool size through it.
     */
    private SotpThreadPoolMonitor sendServiceV1PoolStatus;
    private SotpThreadPoolMonitor responseServicePoolStatus;
    private SotpThreadPoolMonitor responseServiceV3PoolStatus;

    /**
     * Builds the three pools and their monitors. The timeout pool is built by its field
     * initializer.
     */
    private SOTPClient() {
        sendService = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SOTPClient sendService:" + SOTPClient.this);
            }
        });

        responseCallbackService = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, MAX_POOL_SIZE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SOTPClient responseCallbackService:" + SOTPClient.this);
            }
        });


        responseCallbackServiceV3 = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SOTPClient responseCallbackServiceV3:" + SOTPClient.this);
            }
        });

        // The send monitor is shared by both paths and is retagged "v2" or "v3" after each submit.
        sendServiceV1PoolStatus = new SotpThreadPoolMonitor(sendService, ThreadPoolTypeEnum.SOTP_SEND_NEW);
        responseServicePoolStatus = new SotpThreadPoolMonitor(responseCallbackService, ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE);
        responseServiceV3PoolStatus = new SotpThreadPoolMonitor(responseCallbackServiceV3, ThreadPoolTypeEnum.SOTP_RESPONSE_HANDLE_v3);

        // Lets even the 10 core threads end after 10 seconds idle, so the V2 response pool can
        // shrink to zero threads between bursts.
        if (responseCallbackService != null) {
            ((ThreadPoolExecutor) responseCallbackService).allowCoreThreadTimeOut(true);
        }

    }

    /**
     * Gets a response with a null error on business success. Otherwise it gets an error, and the
     * response can be null, in which case the error code is CREATE_RESPONSE_ERROR. A mocked
     * response from the interceptor always arrives with a null error.
     */
    public interface SOTPCallback {
        void onResponse(BusinessResponseEntity businessResponseEntity, SOTPError sotpError);
    }

    /**
     * Built in WrapSOTPCallback either from CREATE_RESPONSE_ERROR or from the response's own error
     * code and info. failDetail is then copied from the response's fail type whenever a response
     * exists.
     */
    @ProguardKeep
    public static class SOTPError {
        public static final int CREATE_RESPONSE_ERROR = 2300001;
        public static final int PARSE_RESPONSE_ERROR = 2300002;

        public int errorCode;
        public String errorInfo;
        public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL;
        public TaskFailEnum failDetail;

        public SOTPError(int errCode, String errInfo) {
            this.errorCode = errCode;
            this.errorInfo = errInfo;
        }

        @Override
        public String toString() {
            return "SOTPError{" +
                    "errorCode=" + errorCode +
                    ", errorInfo='" + errorInfo + '\'' +
                    ", errorCodeFromServer=" + errorCodeFromServer +
                    ", failDetail=" + failDetail +
                    '}';
        }
    }

    /**
     * In the production environment, or without a bean, it only logs the service code and HTTP
     * service code through CommLogUtil. Otherwise it dumps the whole request bean with its token
     * and the current time. The entity must be non-null in both branches.
     */
    private static void logRequest(CtripBusinessBean ctripBusinessBean, BusinessRequestEntity entity) {
        if (CommLogUtil.isProductEnv() || ctripBusinessBean == null) {
            CommLogUtil.e("SOTPConnection", "send request:" + (ctripBusinessBean != null ? ctripBusinessBean.getRealServiceCode() : null) + "_" + entity.getHttpServiceCode());
        } else {
            String currentTime = DateUtil.getCurrentTime();
            ObjectSerializer.dump("\n--SOTPClient request message--["
                    + ctripBusinessBean.getRealServiceCode() + "_" + entity.getHttpServiceCode() + "]:" + entity.getToken() + "," + currentTime + "--请求报文--", ctripBusinessBean);

        }
    }

    /**
     * Follows the same split as logRequest, and a null response also picks the short form. The
     * full form dumps the response bean with cache origin, cache times and the task's operation
     * type, then logs the task's response info and failure text.
     */
    private static void logResponse(RequestTask task, CtripBusinessBean ctripBusinessBean, BusinessResponseEntity responseEntity, BusinessRequestEntity entity) {
        if (CommLogUtil.isProductEnv() || ctripBusinessBean == null || responseEntity == null) {
            CommLogUtil.e("SOTPConnection", "请求结束:" + (ctripBusinessBean != null ? ctripBusinessBean.getRealServiceCode() : null) + "_" + entity.getHttpServiceCode());
        } else {
            String currentTime = DateUtil.getCurrentTime();
            ObjectSerializer.dump("\n--SOTPClient return message--["
                    + ctripBusinessBean.getRealServiceCode() + "_" + entity.getHttpServiceCode() + "]:" + entity.getToken() + "," + currentTime
                    + ",,whether from cache：" + responseEntity.isFromCache() + ",whether from onload：" + task.isCacheEnabled() + ",IP：" + task.getOperationType()
                    + ",cache time：" + responseEntity.getCachedTime() + ",cache timestamp：" + responseEntity.getSaveCacheTimestamp() + "--return message----", responseEntity.getResponseBean());
            CommLogUtil.e("AsyncConnection-Response", task.getResponseInfo() + ":" + task.getFailureText());
        }
    }
    /**
     * 发送SOTP请求的方法
     *
     * @param entity   请求对象
     * @param callback 回调
     * @return 请求token
     */
    public String sendSOTPRequest(final BusinessRequestEntity entity, final SOTPCallback callback) {
        // The interceptor is only consulted outside the MCD release package. A non-null mock
        // reaches the callback right away on the caller's thread, and "" comes back. No token,
        // event, queue entry or thread state is created, and callback must be non-null here.
        if (sotpIntercept != null && !ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            BusinessResponseEntity businessResponseEntity = sotpIntercept.mockSotpResponse(entity);
            if (businessResponseEntity != null) {
                callback.onResponse(businessResponseEntity, null);
                return "";
            }
        }

        // A held request is stored together with its callback, and the caller gets "" instead of a
        // token. cancelTask ignores "", so the caller cannot cancel it through that value.
        if (SOTPRequestBlockQueue.getInstance().shouldBlock(entity)) {
            SOTPRequestBlockQueue.getInstance().addBlockedRequest(entity, callback);
            return "";
        }

        // The version is read again on every call, so switching the flag affects only later
        // requests. Only the response monitor of the chosen path is retagged.
        if (CommConfig.getSotpQueueV3Enable()) {
            responseServiceV3PoolStatus.setSendServiceQueueVersion("v3");
            return sendSOTPRequestInnerV3(entity, callback);
        } else {
            responseServicePoolStatus.setSendServiceQueueVersion("v2");
            return sendSOTPRequestInnerV2(entity, callback);
        }
    }

    /**
     * isPreLoad makes the send runnable skip the cache lookup, and on V3 it lowers the control
     * priority to NORMAL. The empty callback throws the result away, which still updates events,
     * logs and the onLoad handler.
     */
    public String preLoadRequest(final BusinessRequestEntity entity) {
        entity.isPreLoad = true;
        return sendSOTPRequest(entity, new SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity businessResponseEntity, SOTPError sotpError) {
            }
        });
    }

    /**
     * The caller's thread does the token, cache key and header setup, then queues the send
     * runnable and returns the token at once. All network work and the callback happen later on
     * the pools.
     */
    private String sendSOTPRequestInnerV2(final BusinessRequestEntity entity, final SOTPCallback callback) {
        /* 加入发送队列 */
        SOTPEventManager.INSTANCE().performRequestStart(entity);

        // A token the caller set is kept. Otherwise one such as "SOTP_1700000000000_123456789" is
        // generated, and the nanoTime part keeps two requests made in the same millisecond apart.
        // It is written back so that the task, the trace log and cancelTask all see the same
        // value.
        String dToken = entity.getToken();
        if (TextUtils.isEmpty(dToken)) {
            dToken = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
            entity.setToken(dToken);
        }
        final String token = dToken;
        // This active state is removed in invokeCallback when the task was cancelled or has no raw
        // response.
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite); /* 设置线程活动状态 */

        // Stamped before queueing. It later becomes the task's send time and the trace-log
        // timestamp, so it includes the time spent waiting on sendService.
        entity.setInQueueTimeMills(System.currentTimeMillis());
        /* 把cacheKey带下去 */
        CacheConfig cacheConfig = entity.getCacheConfig();
        // A cache key is filled in from the request bean only when a cache config exists and its
        // key is empty. A key the caller gave is never overwritten.
        if (cacheConfig != null) {
            if (TextUtils.isEmpty(cacheConfig.cacheKey) && entity.getRequestBean() != null) {
                cacheConfig.cacheKey = entity.getRequestBean().cacheKey();
            }
        }

        if ((CommConfig.getInstance().getSOTPSwitchProvider() != null) && CommConfig.getInstance().getSOTPSwitchProvider().useHeadV6()) {
            entity.setSupportExtention(true);
        }

        /* 放入队列 */
        sendService.submit(new Runnable() {
            @Override
            public void run() {

                // Everything from here runs on the single send thread, in the order requests were
                // submitted.
                sendServiceV1PoolStatus.updateBlockedService(entity);
                SOTPEventManager.INSTANCE().performRequestStartExecute(entity);

                if (refreshClientId) {
                    Executors.refreshClientIDIfNeed();
                }
                // If the created task is not successful or is already cancelled, the check further
                // down skips the rest and the callback is never called.
                final RequestTask task = Executors.createTask(entity);
                task.setStartTime(System.currentTimeMillis());
                task.setSendTime(entity.getInQueueTimeMills());
                task.setServiceKey("v2");
                logRequest(entity.getRequestBean(), entity);

                // Request capture only happens when a debug tool is enabled. Every exception is
                // caught so that logging cannot stop the send. The JSON string the caller gave is
                // preferred over serializing the bean again.
                if (FlipperBusinessUtil.isTripToolsEnable() || FlipperBusinessUtil.isAppConsoleEnable()) {
                    try {
                        if (!entity.isFromHttp()) {//http请求不采集
                            byte[] dataLog = null;
                            if (!StringUtil.emptyOrNull(entity.requestJsonString)) {
                                dataLog = entity.requestJsonString.getBytes();
                            } else {
                                if (entity.getRequestBean() != null) {
                                    dataLog = JSON.toJSONString(entity.getRequestBean()).getBytes();
                                }
                            }
                            String type = null;
                            if (entity.getRequestBean() != null) {
                                type = entity.getRequestBean().getRealServiceCode();
                            }
                            Map<String, String> extInfo = new HashMap<>();
                            // If the log ext info or its header extension is missing or cannot be
                            // parsed, the exception is ignored and an empty map is sent.
                            try {
                                extInfo = JsonUtils.toSimpleMap(entity.getLogExtInfo().get("requestHeadExtension"));
                            } catch (Exception e) {

                            }
                            networklog.TraceLogger.recordRequest(entity.getToken(), "SOTP", type,
                                    entity.getInQueueTimeMills(), extInfo, null, null, dataLog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (task.isSuccess() && !task.isThreadCancelled()) {
                    final WrapSOTPCallback wrapCallback = new WrapSOTPCallback(callback);

                    //预加载请求不查询缓存
                    if (!entity.isPreLoad) {
                        // On a cache hit with a non-null callback, the result goes through the
                        // wrapper on this send thread, or on the UI thread if requested. The
                        // method then returns before any timeout is armed or any network send
                        // starts.
                        BusinessResponseEntity cache = CommConfig.getInstance().getCacheHandler().getCache(task, entity);
                        /* 从SOTP缓存中获取缓存 */
                        if (cache != null && callback != null) {
                            task.setCompressTime(cache.getResponseLength());
                            wrapCallback.invokeCallback(task, cache, entity);
                            // The toast must be posted to the UI thread because this code runs on
                            // the send thread.
                            if (LogUtil.toastLgEnable()) {
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FoundationContextHolder.getContext(), entity.getRequestBean().getRealServiceCode() + "使用缓存", Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }

                            return;
                        }
                    }

                    /* 超时倒计时，任务在超时前完成会执行future.cancel(false)取消 */
                    long timeout = entity.getTimeoutInterval();
                    // The countdown starts only after the cache check. With a timeout interval of
                    // 15000, for example, it fires 15 seconds later unless onFinish cancels it
                    // first. cancel(false) does not stop a countdown that has already started, so
                    // the wrapper's flag decides which of the two delivers.
                    final ScheduledFuture<?> future = timeoutService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // A cancelled task gets no timeout handling at all. invokeCallback
                            // would drop its callback in any case.
                            if (!task.isThreadCancelled()) {
                                // The queue time is stamped before the submit, so the response
                                // thread can measure its own wait. Queued at 1000 ms and run at
                                // 1030 ms gives a connect time of 30.
                                task.setQueueTime(System.currentTimeMillis());
                                responseCallbackService.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (task.getQueueTime() > 0) {
                                            task.setConnectTime(System.currentTimeMillis()
                                                    - task.getQueueTime());
                                        }
                                        responseServicePoolStatus.recordService(entity);
                                        CommLogUtil.e("SOTPConnection", "timeout:" + task.getServiceCode());
                                        // The failure is set before the IP strategy report and
                                        // before buildResponse, so both see it as a timeout. The
                                        // underlying task is then cancelled through
                                        // TaskTimerHelper.
                                        task.setTaskFailure(TaskFailEnum.TIMEOUT_FAIL);

                                        if (task.getHandler() != null) {
                                            task.getHandler().setHasTimeoutTask(true);
                                        }

                                        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getOperationType(), task.getResponseCode2(), task.getTaskFailure());
                                        TaskTimerHelper.cancelTask(task);

                                        BusinessResponseEntity rep = Executors.buildResponse(task, entity, entity.getResponseClass());
                                        wrapCallback.invokeCallback(task, rep, entity);
                                    }
                                });
                                responseServicePoolStatus.logPoolStatus();
                            }
                        }
                    }, timeout, TimeUnit.MILLISECONDS);

                    // When the onLoad handler takes the request, nothing is sent from here. It
                    // keeps wrapCallback, and the timeout already armed can still deliver through
                    // that wrapper.
                    if ((CommConfig.getInstance().getOnLoadHandler() != null) && CommConfig.getInstance().getOnLoadHandler().cacheRequest(task, entity, wrapCallback)) {
                        return;
                    }
                    task.setRouteName(TimeZoneIPManager.INSTANCE().getSpecIPIfNeed(task));
                    // The finish listener first stops the countdown, then builds the response on
                    // the response pool. Whichever of finish and timeout reaches the wrapper first
                    // delivers.
                    TaskTimerHelper.sendTask(task, new RequestTask.FinishListener() {
                        @Override
                        public void onFinish() {
                            future.cancel(false);
                            responseCallbackService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // This guard skips the connect time when no queue time was
                                    // recorded on this path.
                                    if (task.getQueueTime() > 0) {
                                        task.setConnectTime(System.currentTimeMillis()
                                                - task.getQueueTime());
                                    }
                                    responseServicePoolStatus.recordService(entity);

                                    BusinessResponseEntity rep = Executors.buildResponse(task, entity, entity.getResponseClass());
                                    wrapCallback.invokeCallback(task, rep, entity);
                                    // Cached onLoad callbacks get the response even when the
                                    // wrapper has already delivered a timeout and ignored this
                                    // call.
                                    if (CommConfig.getInstance().getOnLoadHandler() != null) {
                                        CommConfig.getInstance().getOnLoadHandler().invokeCachedCallbacks(entity, rep, task);
                                    }
                                }
                            });
                            responseServicePoolStatus.logPoolStatus();
                        }
                    });
                }
            }
        });
        // The send monitor is tagged and logged on the caller's thread right after the submit,
        // before the runnable has necessarily run.
        sendServiceV1PoolStatus.setSendServiceQueueVersion("v2");
        sendServiceV1PoolStatus.logPoolStatus();

        return token;
    }

    /**
     * Token handling matches V2. The difference is that the send can first pass through the
     * network control executor, which decides when _sendSOTPRequestInnerV3 runs.
     */
    private String sendSOTPRequestInnerV3(final BusinessRequestEntity entity, final SOTPCallback callback) {
        /* 加入发送队列 */
        SOTPEventManager.INSTANCE().performRequestStart(entity);

        String dToken = entity.getToken();
        if (TextUtils.isEmpty(dToken)) {
            dToken = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
            entity.setToken(dToken);
        }
        final String token = dToken;
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite); /* 设置线程活动状态 */
        entity.setInQueueTimeMills(System.currentTimeMillis());

        // An entity that already carries a control task is sent directly, without a second
        // wrapper.
        if (entity.getControlTask() == null) {
            if (CTNetworkControlConfig.getInstance().isEnable()) {
                final CTNetworkControlWrapper wrapper = CTNetworkControlWrapper.create(new CTNetworkControlWrapper.CTControlCallback() {
                    @Override
                    public void onControlPass(final CTNetworkControlWrapper controlWrapper) {
                        entity.putExtInfo("enqueueWaitInterval", String.valueOf(controlWrapper.getQueueTime()));
                        entity.putExtInfo("queuePriority", controlWrapper.getPriority().getName());

                        _sendSOTPRequestInnerV3(entity, new SOTPCallback() {
                            @Override
                            public void onResponse(BusinessResponseEntity businessResponseEntity, SOTPError sotpError) {
                                controlWrapper.setFinish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL);
                                callback.onResponse(businessResponseEntity, sotpError);
                            }
                        });
                    }
                });

                // Preloads get NORMAL priority and every other request gets HIGH.
                wrapper.setPriority(entity.isPreLoad ? RequestControlPriority.NORMAL : RequestControlPriority.HIGH);
                // The control URL is the HTTP operation when one is set, otherwise the bean's
                // service code. With neither, no URL is set.
                if (!TextUtils.isEmpty(entity.getHttpOperation())) {
                    wrapper.setNetworkUrl(entity.getHttpOperation());
                } else if (entity.getRequestBean() != null) {
                    wrapper.setNetworkUrl(entity.getRequestBean().getRealServiceCode());
                }

                // Tagging with the token lets cancelTask find this wrapper through
                // CTNetworkControlExecutor.cancelTask(requestToken).
                wrapper.setRequestTag(token);

                // "isUnderControl" records in the request's ext info whether this send went
                // through network control ("1") or not ("0").
                entity.putExtInfo("isUnderControl", "1");
                entity.setControlTask(wrapper);
                CTNetworkControlExecutor.getInstance().execute(wrapper);
            } else {
                entity.putExtInfo("isUnderControl", "0");
                _sendSOTPRequestInnerV3(entity, callback);
            }
        } else {
            _sendSOTPRequestInnerV3(entity, callback);
        }

        return token;
    }

    /**
     * Does the same work as the V2 send runnable. It uses the V3 response pool and monitor, builds
     * responses through assembleResponse, and cancels the control task when the onLoad handler
     * takes over.
     */
    private void _sendSOTPRequestInnerV3(final BusinessRequestEntity entity, final SOTPCallback callback) {
        /* 把cacheKey带下去 */
        CacheConfig cacheConfig = entity.getCacheConfig();
        if (cacheConfig != null) {
            if (TextUtils.isEmpty(cacheConfig.cacheKey) && entity.getRequestBean() != null) {
                cacheConfig.cacheKey = entity.getRequestBean().cacheKey();
            }
        }

        if ((CommConfig.getInstance().getSOTPSwitchProvider() != null) && CommConfig.getInstance().getSOTPSwitchProvider().useHeadV6()) {
            entity.setSupportExtention(true);
        }

        /* 放入队列 */
        sendService.submit(new Runnable() {
            @Override
            public void run() {

                // From here on, the code runs on the single send thread, as in V2.
                sendServiceV1PoolStatus.updateBlockedService(entity);
                SOTPEventManager.INSTANCE().performRequestStartExecute(entity);

                if (refreshClientId) {
                    Executors.refreshClientIDIfNeed();
                }
                final RequestTask task = Executors.createTask(entity);
                task.setStartTime(System.currentTimeMillis());
                task.setSendTime(entity.getInQueueTimeMills());
                task.setServiceKey("v2");
                logRequest(entity.getRequestBean(), entity);

                if (FlipperBusinessUtil.isTripToolsEnable() || FlipperBusinessUtil.isAppConsoleEnable()) {
                    try {
                        if (!entity.isFromHttp()) {//http请求不采集
                            byte[] dataLog = null;
                            if (!StringUtil.emptyOrNull(entity.requestJsonString)) {
                                dataLog = entity.requestJsonString.getBytes();
                            } else {
                                if (entity.getRequestBean() != null) {
                                    dataLog = JSON.toJSONString(entity.getRequestBean()).getBytes();
                                }
                            }
                            String type = null;
                            if (entity.getRequestBean() != null) {
                                type = entity.getRequestBean().getRealServiceCode();
                            }
                            Map<String, String> extInfo = new HashMap<>();
                            try {
                                extInfo = JsonUtils.toSimpleMap(entity.getLogExtInfo().get("requestHeadExtension"));
                            } catch (Exception e) {

                            }
                            networklog.TraceLogger.recordRequest(entity.getToken(), "SOTP", type,
                                    entity.getInQueueTimeMills(), extInfo, null, null, dataLog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // As in V2, a failed or cancelled task ends here and no callback is made.
                if (task.isSuccess() && !task.isThreadCancelled()) {
                    final WrapSOTPCallback wrapCallback = new WrapSOTPCallback(callback);

                    //预加载请求不查询缓存
                    if (!entity.isPreLoad) {
                        // Preloads skip the cache. A hit delivers on this thread and returns
                        // before any timeout or control cleanup.
                        BusinessResponseEntity cache = CommConfig.getInstance().getCacheHandler().getCache(task, entity);
                        /* 从SOTP缓存中获取缓存 */
                        if (cache != null && callback != null) {
                            task.setCompressTime(cache.getResponseLength());
                            wrapCallback.invokeCallback(task, cache, entity);
                            if (LogUtil.toastLgEnable()) {
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FoundationContextHolder.getContext(), entity.getRequestBean().getRealServiceCode() + "use cache", Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }

                            return;
                        }
                    }

                    /* 超时倒计时，任务在超时前完成会执行future.cancel(false)取消 */
                    long timeout = entity.getTimeoutInterval();
                    // The timeout runs on the V3 pool. Its hand-off queue starts a thread when
                    // none is idle, so the work starts without waiting in a queue.
                    final ScheduledFuture<?> future = timeoutService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.isThreadCancelled()) {
                                task.setQueueTime(System.currentTimeMillis());
                                responseCallbackServiceV3.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (task.getQueueTime() > 0) {
                                            task.setConnectTime(System.currentTimeMillis()
                                                    - task.getQueueTime());
                                        }
                                        responseServiceV3PoolStatus.recordService(entity);
                                        CommLogUtil.e("SOTPConnection", "timeout:" + task.getServiceCode());
                                        // The timeout failure is set before the strategy report
                                        // and the response build, as in V2.
                                        task.setTaskFailure(TaskFailEnum.TIMEOUT_FAIL);

                                        if (task.getHandler() != null) {
                                            task.getHandler().setHasTimeoutTask(true);
                                        }

                                        IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getOperationType(), task.getResponseCode2(), task.getTaskFailure());
                                        TaskTimerHelper.cancelTask(task);
                                        BusinessResponseEntity rep = assembleResponse(task, entity);
                                        wrapCallback.invokeCallback(task, rep, entity);
                                    }
                                });
                                responseServiceV3PoolStatus.logPoolStatus();
                            }
                        }
                    }, timeout, TimeUnit.MILLISECONDS);

                    if ((CommConfig.getInstance().getOnLoadHandler() != null) && CommConfig.getInstance().getOnLoadHandler().cacheRequest(task, entity, wrapCallback)) {
                        // When the onLoad handler takes the request, the control task is cancelled
                        // so the control executor stops tracking a request that is not sent here.
                        CTNetworkControlExecutor.getInstance().cancelTask(entity.getControlTask());
                        return;
                    }
                    task.setRouteName(TimeZoneIPManager.INSTANCE().getSpecIPIfNeed(task));
                    // The finish listener stops the countdown and delivers on the V3 pool, racing
                    // the timeout through the same wrapper.
                    TaskTimerHelper.sendTask(task, new RequestTask.FinishListener() {
                        @Override
                        public void onFinish() {
                            future.cancel(false);
                            responseCallbackServiceV3.submit(new Runnable() {
                                @Override
                                public void run() {
                                    if (task.getQueueTime() > 0) {
                                        task.setConnectTime(System.currentTimeMillis()
                                                - task.getQueueTime());
                                    }
                                    responseServiceV3PoolStatus.recordService(entity);
                                    BusinessResponseEntity rep = assembleResponse(task, entity);
                                    wrapCallback.invokeCallback(task, rep, entity);
                                    // Cached onLoad callbacks run even if a timeout already used
                                    // the wrapper.
                                    if (CommConfig.getInstance().getOnLoadHandler() != null) {
                                        CommConfig.getInstance().getOnLoadHandler().invokeCachedCallbacks(entity, rep, task);
                                    }
                                }
                            });
                            responseServiceV3PoolStatus.logPoolStatus();
                        }
                    });
                }
            }
        });
        // After a V3 submit, the shared send monitor is tagged "v3".
        sendServiceV1PoolStatus.setSendServiceQueueVersion("v3");
        sendServiceV1PoolStatus.logPoolStatus();

    }

    /**
     * Builds the response from the task's current state. A timed-out task therefore gives a
     * response that carries the TIMEOUT_FAIL set just before.
     */
    private BusinessResponseEntity assembleResponse(RequestTask task, BusinessRequestEntity entity) {
        return Executors.buildResponse(task, entity, entity.getResponseClass());
    }


    /**
     * One wrapper is made per sent task, and all paths that can end that task share it.
     */
    public static class WrapSOTPCallback {
        private SOTPCallback sotpCallback;

        public WrapSOTPCallback(SOTPCallback sotpCallback) {
            this.sotpCallback = sotpCallback;
        }

        /*标记 callback SOTPCallback 调用过没*/
        volatile boolean invokedCallback;

        /**
         * Only the first call per wrapper gets past this flag. The cache hit, the timeout runnable
         * and the finish listener all report through the same wrapper, so whichever arrives first
         * delivers and the later ones return here. The flag is read and then written under the
         * wrapper's lock, as one atomic action.
         */
        public void invokeCallback(final RequestTask task, final BusinessResponseEntity rep, final BusinessRequestEntity entity) {
            synchronized (this) {
                if (invokedCallback) {
                    return;
                }
                invokedCallback = true;
            }

            // The task is logged once, for the first delivery, even when the task turns out to be
            // cancelled.
            Executors.logTask(task, entity, rep);

            // A cancelled task leaves no thread state behind and produces no finish event and no
            // callback.
            if (task.isThreadCancelled()) /* 该任务取消了不需要回调了 */ {
                ThreadStateManager.removeThreadState(task.getToken());
                return;
            }
            // Business success needs a successful, uncancelled task and a non-null response whose
            // state is "0". A response with state "1", for example, counts as a failure and
            // produces an error from its own code and info.
            final boolean businessSuccessTmp = task.isSuccess() && !task.isThreadCancelled()
                    && rep != null && "0".equals(rep.getResponseState());

            if (businessSuccessTmp) {
                // The road flag comes from whether the task had caching enabled, and it is set
                // only on success.
                rep.setFromRoad(task.isCacheEnabled());
            }
            /* 标记请求状态 */
            HttpServiceProxyClient.getInstance().markSotpRequestStatus(businessSuccessTmp, System.currentTimeMillis());
            IPPoolManager.INSTANCE().markSotpRequestStatus(businessSuccessTmp);

            Runnable callbackExec = new Runnable() {
                @Override
                public void run() {
                    // The error stays null only when a response exists and the request succeeded.
                    // A null response gets CREATE_RESPONSE_ERROR, and any other failure gets the
                    // response's own code and info.
                    SOTPError error = null;
                    if (rep == null) {
                        error = new SOTPError(SOTPError.CREATE_RESPONSE_ERROR, "create Response fail");
                    } else if (!businessSuccessTmp) {
                        error = new SOTPError(rep.getErrorCode(), rep.getErrorInfo());
                    }
                    if (rep != null && error != null) {
                        error.failDetail = rep.getFailType();
                    }
                    logResponse(task, entity.getRequestBean(), rep, entity);
                    SOTPEventManager.INSTANCE().performRequestFinish(entity, rep, error);
                    // The callback is skipped when the task is marked to ignore retries. The line
                    // below sets that mark after the first pass, so any later pass with the same
                    // task skips the callback.
                    if (sotpCallback != null && !task.isIgnoreRetry()) {
                        sotpCallback.onResponse(rep, error);
                    }
                    // Thread state is kept while the task holds a raw response, and removed when
                    // it does not.
                    if (task.getRawResponse() == null) {
                        ThreadStateManager.removeThreadState(task.getToken());
                    }
                    task.setIgnoreRetry(true);
                }
            };

            // Otherwise the callback runs on the thread that reached the wrapper first. That is a
            // response pool thread, or the send thread for a cache hit.
            if (entity.callbackToMainThread) {
                ThreadUtils.runOnUiThread(callbackExec);
            } else {
                callbackExec.run();
            }
        }
    }


    /**
     * This takes effect for requests whose send runnable starts after the call.
     */
    public void enableRefreshClientId(boolean enable) {
        refreshClientId = enable;
    }


    /**
     * An empty token returns at once, including the "" handed out for mocked or held requests.
     * Otherwise it cancels both the executor service and any network control task tagged with this
     * token.
     */
    public void cancelTask(String requestToken) {
        if (TextUtils.isEmpty(requestToken)) {
            return;
        }
        if (!CommLogUtil.isProductEnv()) {
            CommLogUtil.e("SOTPClient-cancel:", requestToken);
        }


        // When a debug tool is on, it records a response entry for the token with a cancel flag,
        // so the cancel shows up in the trace log.
        if(FlipperBusinessUtil.isTripToolsEnable() || FlipperBusinessUtil.isAppConsoleEnable()) {
            Map<String, Object> detailsMap = new HashMap<>();
            detailsMap.put("isCancel", true);
            networklog.TraceLogger.recordResponse(requestToken,
                    "SOTP", null,
                    System.currentTimeMillis(), null, detailsMap, null,
                    null, null);
        }


        Executors.cancelService(requestToken);
        CTNetworkControlExecutor.getInstance().cancelTask(requestToken);
    }

    /**
     * This is a direct lookup in the configured cache handler. It does not check expiry or send
     * anything.
     */
    public BusinessResponseEntity getCacheFromKey(String cacheKey) {
        return CommConfig.getInstance().getCacheHandler().getCacheFromKey(cacheKey);
    }

    public void removeCache(String cacheKey) {
        CommConfig.getInstance().getCacheHandler().removeCache(cacheKey);
    }

    /**
     * Reports the thread count of the response pool for whichever version the flag selects now. A
     * request started under the other version is not counted.
     */
    public int getCurrentResponsePoolThreadCount() {
        if (CommConfig.getSotpQueueV3Enable()) {
            return responseServiceV3PoolStatus.getPoolSize();
        } else {
            return responseServicePoolStatus.getPoolSize();
        }
    }

    /**
     * Read at the start of every send. A null value turns mocking off.
     */
    private SOTPIntercept sotpIntercept;

    @ProguardKeep
    public void setSotpIntercept(SOTPIntercept sotpIntercept) {
        this.sotpIntercept = sotpIntercept;
    }

    /**
     * Returning null lets the request go on through the normal send path.
     */
    public interface SOTPIntercept {
        BusinessResponseEntity mockSotpResponse(BusinessRequestEntity businessRequestEntity);
    }

}
