/*
 * Runs SOTP requests and turns their results into BusinessResponseEntity objects, logging each
 * outcome. doService creates a RequestTask with createTask, returns a cached entity if the cache
 * handler has one, and otherwise runs the task through TaskTimerHelper. buildResponse then maps
 * the task's outcome to a response state ("0", "1" or "2"), an error code and a deserialized bean,
 * and logTask/logRequest report timings to monitoring, NQE, replay collection and TraceLogger.
 * buildRequest and serializeRequest encode the outgoing body by CommEncodingType, mirroring
 * deserializeResponse on the way back. Two pieces of static state are shared:
 * sotpResponseListener, which buildResponse notifies on every call, and refreshingClientId, which
 * keeps refreshClientIDIfNeed to one asynchronous client ID request at a time.
 */
package ctrip.business.comm;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.android.httpv2.nqe.NqeManger;
import ctrip.android.util.NetworkConfigUtil;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ClientIDTracker;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.handle.Serialize;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.model.ClientIDResponse;
import ctrip.business.sotp.SOTPConnection;
import ctrip.business.sotp.SOTPException;
import ctrip.business.sotp.SOTPExecutor;
import ctrip.flipper.business.FlipperBusinessUtil;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.ExceptionUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import networklog.TraceLogger;
import monitor.ReportHelper;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 执行器
 */
public class Executors {
    /**
     * Passed to every PatchProxy.proxy call below; whenever the returned PatchProxyResult reports
     * isSupported, the method returns that result (or just returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single static listener shared by all requests, replaced by each setSOTPResponseCallback
     * call; while it is null, buildResponse notifies nobody.
     */
    private static SotpResponseListener sotpResponseListener = null;
    /**
     * buildResponse calls onResponse exactly once per call, passing true only when the task
     * succeeded, was not cancelled and its response data carries response code 0.
     */
    public interface SotpResponseListener {
        void onResponse(RequestTask task, boolean isSuccess);
    }

    /**
     * Guards refreshClientIDIfNeed so one client ID request is in flight. It is read before the
     * lock as a quick exit, checked again under the lock, set to true before sending, and cleared
     * by req(false) in the callback or on the empty device ID path.
     */
    private static boolean refreshingClientId = false;

    /**
     * 设置是否在获取ClientID时
     */
    static void req(boolean state) {
        // Called with false as the first step of the client ID callback, so a new refresh can
        // start even before that callback finishes its logging.
        refreshingClientId = state;
    }

    /**
     * 上报不合过的ClientID
     */
    static void inv(
            final String newClientID,
            final String currentClientID,
            final String deviceID) {
        // Called from the client ID callback's finally block on every outcome, including failures
        // where newClientID is still the empty string.
        reportInvalidClientId(newClientID, currentClientID, deviceID);
    }

    /**
     * 构建请求
     */
    public static void buildRequest(RequestTask requestTask) throws Exception {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{requestTask}, null, changeQuickRedirect, true, 9291, new Class[]{RequestTask.class}).isSupported) {
            return;
        }

        // startTime covers the whole method, including serialization, and feeds receiveTime below.
        long startTime = System.currentTimeMillis();
        // createTask stores the request bean's custom data body as rawResponse. When it is
        // present, those bytes are sent unchanged; only when it is null does serializeRequest
        // encode the bean. serializeRequest marks the task failed and throws a SOTPException,
        // which propagates out of this method.
        byte[] originalRequestBody = requestTask.getRawResponse();
        if (originalRequestBody == null) {
            originalRequestBody = serializeRequest(requestTask);
        }

        //构建包头包体
        long buildRequestStart = System.currentTimeMillis();
        // The task builds the header and body from the encoded bytes; only this call is timed as
        // serializeTime, while the serializeRequest call above is counted in receiveTime instead.
        requestTask.buildRequest(originalRequestBody);
        requestTask.setSerializeTime(System.currentTimeMillis() - buildRequestStart);

        // Example: startTime 1000, now 1012 and bodyProcessingTime 5 give receiveTime 12 + 5 = 17
        // ms.
        long receiveTime = System.currentTimeMillis() - startTime;
        requestTask.setReceiveTime(receiveTime + requestTask.getBodyProcessingTime());
    }

    /**
     * The client ID callback passes false here, which selects the branch of
     * sendDeviceInfoBroadcast that also attaches errroCode to the broadcast.
     */
    static void requestDeviceInfo(boolean isSuccess, int errroCode) {
        sendDeviceInfoBroadcast(isSuccess, errroCode);
    }

    /**
     * 根据Key取消请求
     */
    public static void cancelService(final String token) {
        if (PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 9287, new Class[]{String.class}).isSupported) {
            return;
        }
        // Records the cancel state in ThreadStateManager under the token and touches no
        // RequestTask directly.
        ThreadStateManager.setThreadState(token, ThreadStateEnum.cancel);
    }

    /**
     * 根据RequestTask和BusinessRequestEntity构建BusinessResponseEntity
     */
    static BusinessResponseEntity buildResponse(RequestTask requestTask, BusinessRequestEntity requestEntity, Class<?> clazz) {
        // Returns the registered replacement's entity when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestTask, requestEntity, clazz}, null, changeQuickRedirect, true, 9286, new Class[]{RequestTask.class, BusinessRequestEntity.class, Class.class});
        if (proxyResult.isSupported) {
            return (BusinessResponseEntity) proxyResult.result;
        }

        BusinessResponseEntity businessResponseEntity = BusinessResponseEntity.getInstance();
        String clientId = AppInfoConfig.getClientId();
        // The trace ID is the client ID and the task's serial number joined by "|", for example
        // "CID|42". It is written back into the request entity, so logRequest's "traceID" field
        // uses the same value.
        requestEntity.setTraceID(clientId + "|" + requestTask.getSerialNumberText());
        businessResponseEntity.setTraceId(requestEntity.getTraceID());
        businessResponseEntity.setTripTraceId(requestEntity.getTripTraceId());
        businessResponseEntity.setTraceIDV2(requestEntity.getTraceIDV2());
        //设置失败类型
        businessResponseEntity.setFailType(requestTask.getTaskFailure());
        //连接ID
        businessResponseEntity.setConnectionID(requestTask.getConnectionID());
        // Fail type, connection ID and length are copied before deserialization;
        // deserializeResponse may change the task's failure, which is why it is re-synced further
        // down.
        businessResponseEntity.setResponseLength(requestTask.getResponseLength());
        //记录请求时间 反序列化前
        long deserializeStart = System.currentTimeMillis();

        //1、序列化 2、设置错误码，错误信息
        String errorInfor = "";
        // Only a task that succeeded and was not cancelled is considered for deserialization;
        // every other path only notifies the listener with false.
        if (requestTask.isSuccess() && !requestTask.isCancelRequested()) {//处理请求成功且未取消的情况
            ResponseDataBean responseDataBean = requestTask.getResponseData();
            // Response code 0 is the only case that gets a bean; a null ResponseDataBean falls
            // into the else branch, so getResponseCode is never called on null.
            if (responseDataBean != null && responseDataBean.getResponseCode() == 0) {
                // deserializeResponse returns null and sets SERIALIZE_RESPONSE_FAIL on the task if
                // decoding throws, yet the listener below is still told true.
                businessResponseEntity.setResponseBean(deserializeResponse(clazz, requestTask));
                errorInfor = responseDataBean.getErrorInfor();
                if (sotpResponseListener != null) {
                    CommLogUtil.e("AsyncConnection", "sotp success");
                    sotpResponseListener.onResponse(requestTask, true);
                }
            } else {
                // For non-zero codes the server's error text is still kept, because the 90005, 429
                // and 13 branches below copy errorInfor into the response.
                if (responseDataBean != null) {
                    errorInfor = responseDataBean.getErrorInfor();
                }
                if (sotpResponseListener != null) {
                    CommLogUtil.e("AsyncConnection", "sotp failed:" + (responseDataBean == null ? "null" : responseDataBean.getResponseCode()));
                    sotpResponseListener.onResponse(requestTask, false);
                }
            }
        } else {//处理请求失败的情况
            if (sotpResponseListener != null) {
                CommLogUtil.e("AsyncConnection", "sotp failed:" + requestTask.getTaskFailure());
                sotpResponseListener.onResponse(requestTask, false);
            }
        }

        //记录反序列化耗时
        requestTask.setDeserializeTime(System.currentTimeMillis() - deserializeStart);

        // Re-syncs the fail type, because deserializeResponse can set SERIALIZE_RESPONSE_FAIL
        // after the value was copied at the start.
        if (requestTask.getTaskFailure() != businessResponseEntity.getFailType()) {
            businessResponseEntity.setFailType(requestTask.getTaskFailure());
        }

        // Order matters: cancellation is checked first, so a cancelled task gets state "2" even if
        // it also carries one of the special codes. None of the special-code branches saves to the
        // cache or clears the handler.
        if (requestTask.isCancelRequested()) {//请求被取消
            businessResponseEntity.setResponseState("2");
        } else if (requestTask.isErrorCode90005()) {
            CommConfig.getInstance().getServerCodeActionPolicy();
            businessResponseEntity.setResponseState("1");
            // errorInfor is empty here unless the task succeeded, was not cancelled and had
            // response data.
            businessResponseEntity.setErrorCode(90005);
            businessResponseEntity.setErrorInfo(errorInfor);
        } else if (requestTask.isErrorCode429()) {
	        CommConfig.getInstance().getServerCodeActionPolicy();
	        businessResponseEntity.setResponseState("1");
	        businessResponseEntity.setErrorCode(429);
	        businessResponseEntity.setErrorInfo(errorInfor);
        } else if(requestTask.isErrorCode886886()){
	        CommConfig.getInstance().getServerCodeActionPolicy();
	        businessResponseEntity.setResponseState("2");
        }else if (requestTask.isErrorCode13()) {
	        CommConfig.getInstance().getServerCodeActionPolicy();
	        businessResponseEntity.setResponseState("1");
	        businessResponseEntity.setErrorCode(13);
	        businessResponseEntity.setErrorInfo(errorInfor);
        } else {
            //设置错误码，错误信息
            setErrorFromTask(businessResponseEntity, requestTask);
            //设置缓存
            if ("0".equals(businessResponseEntity.getResponseState())) {
                // Only state "0" is cached. setErrorFromTask sets it only for a successful task
                // whose response code is 0.
                CommConfig.getInstance().getCacheHandler().saveCache(requestTask, requestEntity, businessResponseEntity);
            }
            // The handler is cleared only on this default branch.
            requestTask.setHandler(null);
        }
        return businessResponseEntity;
    }

    /**
     * SOTP请求的执行入口
     * 1、先构建RequestTask，如果有缓存，则直接返回BusinessResponseEntity
     * 2、无缓存数据，构建BusinessResponseEntity，然后输出日志
     * 3、返回BusinessResponseEntity
     */
    public static BusinessResponseEntity doService(BusinessRequestEntity requestEntity, Class<?> responseCls) {
        // Returns the registered replacement's entity when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestEntity, responseCls}, null, changeQuickRedirect, true, 9283, new Class[]{BusinessRequestEntity.class, Class.class});
        if (proxyResult.isSupported) {
            return (BusinessResponseEntity) proxyResult.result;
        }

        // createTask only prepares the task; no network work happens there.
        RequestTask requestTask = createTask(requestEntity);
        // If the newly created task already reports failure or cancellation, there is no cache
        // read and no network run, and buildResponse reports that state directly.
        if (requestTask.isSuccess() && !requestTask.isCancelRequested()) {//先读取缓存的逻辑
            // On a cache hit, buildResponse is skipped entirely, but logTask still runs so the
            // cache hit is logged.
            BusinessResponseEntity businessResponseEntity = CommConfig.getInstance().getCacheHandler().getCache(requestTask, requestEntity);
            if (businessResponseEntity != null) {
                logTask(requestTask, requestEntity, businessResponseEntity);
                return businessResponseEntity;
            }
            // buildResponse reads the task's result right after this call returns.
            TaskTimerHelper.runTask(requestTask);
        }
        BusinessResponseEntity businessResponseEntity = buildResponse(requestTask, requestEntity, responseCls);
        logTask(requestTask, requestEntity, businessResponseEntity);
        return businessResponseEntity;
    }

    /**
     * 构建RequestTask
     */
    static RequestTask createTask(BusinessRequestEntity originRequest) {
        // Returns the registered replacement's task when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originRequest}, null, changeQuickRedirect, true, 9290, new Class[]{BusinessRequestEntity.class});
        if (proxyResult.isSupported) {
            return (RequestTask) proxyResult.result;
        }

        RequestTask requestTask = new RequestTask(originRequest);
        // The session key is the current time from DateUtil, while startTime is in milliseconds
        // and is the base for logTask's build time and logRequest's total time.
        requestTask.setSessionKey(DateUtil.getCurrentTime());
        requestTask.setStartTime(System.currentTimeMillis());
        requestTask.setTargetUrl(originRequest.getHttpOperation());
        // The request bean's data body, stored next as rawResponse, switches later steps when
        // non-null: buildRequest sends it without serializeRequest, deserializeResponse hands back
        // the body bytes unparsed, logTask skips logRequest, and removeThreadStateIfDone drops the
        // token's thread state.
        requestTask.setChannelId(originRequest.getHttpServiceCode());

        //自定义的数据，用于直接发送
        requestTask.setRawResponse(originRequest.getRequestBean().getDataBody());
        return requestTask;
    }

    private static CtripBusinessBean deserializeResponse(Class<?> responseClass, RequestTask requestTask) {
        // Returns the registered replacement's bean when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseClass, requestTask}, null, changeQuickRedirect, true, 9293, new Class[]{Class.class, RequestTask.class});
        if (proxyResult.isSupported) {
            return (CtripBusinessBean) proxyResult.result;
        }

        // Stays null when decoding throws; in that case the task is marked with
        // SERIALIZE_RESPONSE_FAIL and the exception is stored on it.
        CtripBusinessBean responseBean = null;
        try {
            BusinessRequestEntity originRequest = requestTask.getRequestEntity();
            ResponseDataBean responseDataBean = requestTask.getResponseData();
            //定制序列化
            if (requestTask.getRawResponse() != null) {
                // Custom-body requests get a bare CtripBusinessBean holding the raw response
                // bytes; responseClass is ignored.
                responseBean = new CtripBusinessBean();
                responseBean.setDataBody(responseDataBean.getBodyData());
                return responseBean;
            }
            // For mixed encodings the first half of the name matches the request side in
            // serializeRequest and the second half matches this side. For example, PBJson is sent
            // with writeMessage but read back as JSON text, and JsonPB is sent as JSON but read
            // with readMessage.
            switch (originRequest.getCommEncodingType()) {
                case Normal:
                case UTF8:
                    // Normal and UTF8 use the charset named in the response data, not a fixed one.
                    String charset = responseDataBean.getCharsetName();
                    responseBean = (CtripBusinessBean) Serialize.deserialize(responseDataBean.getBodyData(),
                            responseClass, charset);
                    break;
                case PB:
                case JsonPB:
                case SotpPB:
                    // Protobuf-style responses are parsed straight into responseClass with
                    // Serialize.readMessage.
                    responseBean = (CtripBusinessBean) Serialize.readMessage(responseDataBean.getBodyData(), responseClass);
                    break;
                case Json:
                case PBJson:
                case SotpJson:
                case GraphQL: {
                    // JSON-style responses are not parsed into responseClass; the body is kept as
                    // UTF-8 text in jsonBody, together with the request bean's real service code
                    // so callers know which service it belongs to.
                    responseBean = new CtripBusinessBean();
                    responseBean.setRealServiceCode(originRequest.getRequestBean().getRealServiceCode());
                    responseBean.setCharsetName("UTF-8");
                    responseBean.setJsonBody(new String(responseDataBean.getBodyData(), "UTF-8"));
                    break;
                }
                case JsonSotp:
                    // JsonSotp is decoded with Serialize.deserialize but always as UTF-8,
                    // regardless of the response's charset name.
                    responseBean = (CtripBusinessBean) Serialize.deserialize(responseDataBean.getBodyData(), responseClass, "UTF-8");
                    break;
                default:
                    // Any other encoding type, such as PBSotp, falls back to charset-based
                    // Serialize.deserialize.
                    charset = responseDataBean.getCharsetName();
                    responseBean = (CtripBusinessBean) Serialize.deserialize(responseDataBean.getBodyData(),
                            responseClass, charset);
                    break;
            }
        } catch (Exception e) {
            // Recording the failure here is what makes buildResponse's later fail-type re-sync
            // necessary.
            requestTask.setTaskFailure(TaskFailEnum.SERIALIZE_RESPONSE_FAIL);
            requestTask.setException(e);
        }
        return responseBean;
    }

    /**
     * 获取错误码
     */
    private static String getFailTypeCode(RequestTask requestTask) {
        // Returns the registered replacement's text when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestTask}, null, changeQuickRedirect, true, 9305, new Class[]{RequestTask.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null task yields the empty string rather than a failure tag.
        if (requestTask == null) {
            return "";
        }

        // The tag comes from RequestTask.formatFailureTag. logDebugMap compares it with "(-200)"
        // to label a debug line success or fail.
        String result = RequestTask.formatFailureTag(requestTask.getTaskFailure());
        if (TaskFailEnum.CONNECTION_FAIL == requestTask.getTaskFailure()) {
            // For connection failures, non-Chinese language settings replace the tag with
            // "(-214)".
            if (LanguageManager.isNonChineseLanguage()) {
                result = "(-214)";
            }
        }

        return result;
    }

    /**
     * 设置错误码，错误消息
     */
    private static void setErrorFromTask(BusinessResponseEntity businessResponseEntity, RequestTask task) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{businessResponseEntity, task}, null, changeQuickRedirect, true, 9294, new Class[]{BusinessResponseEntity.class, RequestTask.class}).isSupported) {
            return;
        }

        if (task.isSuccess()) {
            ResponseDataBean responseDataBean = task.getResponseData();
            // Runs only for a successful task, and reads the response code from its response data.
            int responseCode = responseDataBean.getResponseCode();
            switch (responseCode) {
                // Code 0 is the only path that yields state "0", which also lets buildResponse
                // save the cache.
                case 0:
                    businessResponseEntity.setResponseState("0");
                    businessResponseEntity.setErrorCode(0);
                    businessResponseEntity.setErrorInfo("");
                    break;
                // Code 1 is a business error reported by the server. The server's error code is
                // kept as an enum, and the entity gets 10001 with the server's own text, or 90004
                // with a generic message when that text is empty.
                case 1:
                    businessResponseEntity.setResponseState("1");
                    businessResponseEntity.errorCodeFromServer = ErrorCodeFromServerEnum.getEnumByValue(responseDataBean.getErrorCode());
                    String errorInfo = responseDataBean.getErrorInfor();
                    if (StringUtil.emptyOrNull(errorInfo)) {
                        businessResponseEntity.setErrorCode(90004);
                        businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
                    } else {
                        businessResponseEntity.setErrorCode(10001);
                        businessResponseEntity.setErrorInfo(errorInfo);
                    }

                    break;
                // Any other non-zero code is treated like a missing server message: state "1" with
                // 90004.
                default:
                    businessResponseEntity.setResponseState("1");
                    businessResponseEntity.setErrorCode(90004);
                    businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
                    break;
            }
        } else {
            // Failed tasks are always state "1". A SocketTimeoutException is checked first
            // (90003), then a response error (90004), and everything else falls to 90002.
            businessResponseEntity.setResponseState("1");
            if (task.getException() instanceof SocketTimeoutException) {
                businessResponseEntity.setErrorCode(90003);
                businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90003, task));
            } else if (task.hasResponseError()) {
                businessResponseEntity.setErrorCode(90004);
                businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
            } else {
                businessResponseEntity.setErrorCode(90002);
                businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90002, task));
            }

        }
    }

    /**
     * 上报不合过的ClientID
     */
    private static void reportInvalidClientId(String newClientID, String currentClientID, String deviceID) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{newClientID, currentClientID, deviceID}, null, changeQuickRedirect, true, 9306, new Class[]{String.class, String.class, String.class}).isSupported) {
            return;
        }

        try {
            // The emptiness and length checks come first, so substring(9, 10) only runs on a
            // 20-character ID. Example: "12345678901234567890" has '0' at index 9 and is reported,
            // as is any empty ID.
            if (StringUtil.emptyOrNull(newClientID)
                    || newClientID.length() != 20
                    || newClientID.substring(9, 10).equals("0")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("cid", newClientID);
                map.put("currentClientID", currentClientID);
                map.put("deviceID", deviceID);
                // Each invalid ID adds one to the "app_cid_invalid" metric, tagged with the new
                // ID, the current ID and the device ID.
                UBTLogUtil.logMetric("app_cid_invalid", 1, map);
            }
        } catch (Exception exception) {
            // Reporting problems are printed and swallowed, so the client ID callback never fails
            // because of this check.
            exception.printStackTrace();
        }
    }

    /**
     * 记录每个接口请求日志，便于以后监控
     *
     * @return 请求耗时
     */
    private static long logRequest(final BusinessRequestEntity requestEntity, final RequestTask requestTask, long requestStart, BusinessResponseEntity businessResponseEntity) {
        // Returns the registered replacement's duration when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestEntity, requestTask, new Long(requestStart), businessResponseEntity}, null, changeQuickRedirect, true, 9296, new Class[]{BusinessRequestEntity.class, RequestTask.class, Long.TYPE, BusinessResponseEntity.class});
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        //耗时
        requestStart = System.currentTimeMillis() - requestStart;
        // The requestStart parameter is overwritten above with the elapsed milliseconds. That
        // value feeds "totalTime", the monitor durations and the return value; for example, start
        // 10000 and now 12500 give 2500, logged as "2.5".
        String networkTypeInfo = NetworkStateUtil.getNetworkTypeInfo();
        String trace = "";
        // The exception detail goes into the map only when the task failed and the text is not
        // empty.
        if (requestTask.getException() != null) {
            trace += ExceptionUtil.getExceptionDetailInfor(requestTask.getException());
        }

        // "1" when the request entity's charset is UTF-8 in any letter case, otherwise "0".
        String isUTF8 = CommConfig.getCharsetByRequestEntity(requestEntity).equalsIgnoreCase("UTF-8") ? "1" : "0";
        String gatewayCost = "";
        // Gateway time and region stay empty when the task has no response data. The region is
        // also copied onto the response entity.
        if (requestTask.getResponseData() != null)
            gatewayCost = requestTask.getResponseData().getGatewayTime();
        String gateRegion = "";
        if (requestTask.getResponseData() != null)
            gateRegion = requestTask.getResponseData().getGateRegion();
        businessResponseEntity.setGateRegion(gateRegion);

        HashMap<String, String> hashMap = new HashMap<>();

        // Put before the try block so it survives a failure while filling the other fields;
        // collectReplayData reads it as the networkId.
        hashMap.put("replayTraceID", requestEntity.getTripTraceId());

        // An exception in this block stops filling the remaining fields, but logging continues
        // below with the partial map.
        try {
            hashMap.put("businessCode", requestTask.getServiceCode());
            hashMap.put("failTypeCode", getFailTypeCode(requestTask));
            if (!requestTask.isSuccess() && !TextUtils.isEmpty(trace)) {
                hashMap.put("exception", trace);
            }
            hashMap.put("serverIP", requestTask.getOperationType());
            hashMap.put("isPreload", requestEntity.isPreLoad ? "1" : "0");
            hashMap.put("realIP", requestTask.getRealIP());
            hashMap.put("ip_from", requestTask.getIpFrom());
            hashMap.put("serverIpIdc", IPListManager.getInstance().getIdcFromServerIPConfig(requestTask.getOperationType()));
            hashMap.put("recommendIdc", IPListManager.getInstance().getRecommendIdc());

            hashMap.put("serialNumber", requestTask.getSerialNumberText());
            hashMap.put("appOnForeground", FoundationContextHolder.isAppOnForeground() ? "1" : "0");

            hashMap.put("serverPort", "" + requestTask.getResponseCode2());

            // These wait times are seconds measured from enqueue time. For example, enqueue 1000
            // and start 1250 give "0.25".
            hashMap.put("inQueueWaitTime", String.valueOf((requestTask.getStartTime() - requestTask.getEnqueueTime()) / 1000.0f));
            hashMap.put("connWaitTime", String.valueOf((requestTask.getConnectStartTime() - requestTask.getEnqueueTime()) / 1000.0f));
            hashMap.put("requestWaitTime", String.valueOf((requestTask.getRequestStartTime() - requestTask.getEnqueueTime()) / 1000.0f));
            // Reports "-1" unless both the request start and response start times were recorded as
            // positive values.
            hashMap.put("responseWaitTime", requestTask.getResponseStartTime() > 0 && requestTask.getRequestStartTime() > 0 ? String.valueOf((requestTask.getResponseStartTime() - requestTask.getRequestStartTime()) / 1000.f) : "-1");

            // If no response start was recorded (0), the handling time is measured from the task's
            // start time instead.
            long responseHandleTime = requestTask.getResponseStartTime() == 0 ? requestTask.getResponseEndTime() - requestTask.getStartTime() : requestTask.getResponseEndTime() - requestTask.getResponseStartTime();
            hashMap.put("responseHandleTime", String.valueOf(responseHandleTime / 1000.0f));
            hashMap.put("responseCallbackQueueTime", String.valueOf(requestTask.getResponseCallbackQueueTime() / 1000.0f));
            // The queue time before sending excludes connection setup. Example: connect start
            // 2000, connect time 150 and send 2300 give (2300 - 2000 - 150) / 1000 = "0.15"; the
            // field is omitted when either time is 0.
            if (requestTask.getSendRequestTime() > 0 && requestTask.getConnectStartTime() > 0)
                hashMap.put("sendRequestQueueTime", String.valueOf((requestTask.getSendRequestTime() - requestTask.getConnectStartTime() - requestTask.getConnectTime()) / 1000.0f));
            // Unlike "totalTime", this is measured from enqueue time up to the moment of logging.
            hashMap.put("totalTimeWithQueue", String.valueOf((System.currentTimeMillis() - requestTask.getEnqueueTime()) / 1000.0f));

            hashMap.put("networkInfo", networkTypeInfo);

            hashMap.put("taskRequestCount", String.valueOf(requestTask.getRequestCount()));
            // 0 when the task has no connection object.
            hashMap.put("connRequestCount", String.valueOf(requestTask.getConnection() == null ? 0 : requestTask.getConnection().getRequestCount()));

            hashMap.put("totalTime", String.valueOf(requestStart / 1000.0f));//总的请求耗时（排队等待 +发送 +接收 +解析）
            hashMap.put("connTime", String.valueOf(requestTask.getConnectTime() / 1000.0f));//网络连接耗时
            hashMap.put("serialTime", String.valueOf(requestTask.getSerializeTime() / 1000.0f));//序列化耗时
            // Encode time is reported as -1 when it is not positive.
            hashMap.put("encodeTime", String.valueOf(requestTask.getEncodeTime() > 0 ? requestTask.getEncodeTime() / 1000.0f : -1));//加密耗时
            hashMap.put("serviceTime", String.valueOf(requestTask.getServiceTime() / 1000.0f));//服务耗时 发送+接收

            hashMap.put("sendTime", String.valueOf(requestTask.getSendTime() / 1000.0f));//发送时间
            hashMap.put("receiveTime", String.valueOf(requestTask.getReceiveDuration() / 1000.0f));//接收时间
            hashMap.put("deserialTime", String.valueOf(requestTask.getDeserializeTime() / 1000.0f));//解析耗时

            hashMap.put("gatewayTime", gatewayCost);
            hashMap.put("gatewayRegion", gateRegion);
            hashMap.put("requestSize", String.valueOf(requestTask.getRequestBytes() == null ? 0 : requestTask.getRequestBytes().length));
            hashMap.put("responseSize", "" + requestTask.getResponseLength());
            // "1" marks requests that sent the custom data body instead of a serialized bean.
            hashMap.put("isCustomSerialized", requestTask.getRawResponse() == null ? "0" : "1");
            //["tcp", "cache", "onroad"]
            String requestChannel = "tcp";
            //memoryCache, diskCache, server,onRoadCache
            String responseFrom = "server";

            // Cache is checked first and on-road last, so a task flagged both ways is logged as
            // "onroad". Only the MEM_AND_DISK location counts as "diskCache"; any other cached
            // location is "memoryCache".
            if (requestTask.isFromCache()) {
                responseFrom = requestTask.getCacheLocation() != null && requestTask.getCacheLocation() == CacheConfig.CacheLocation.MEM_AND_DISK ? "diskCache" : "memoryCache";
                requestChannel = "cache";
            }
            if (requestTask.isFromOnRoad()) {
                responseFrom = "onRoadCache";
                requestChannel = "onroad";
            }

            hashMap.put("responseFrom", responseFrom);
            hashMap.put("requestChannel", requestChannel);

            // "responseCode" carries the entity's response state ("0", "1" or "2"), not the raw
            // server code.
            hashMap.put("responseCode", businessResponseEntity.getResponseState());
            hashMap.put("responseErrorCode", "" + businessResponseEntity.getErrorCode());
            if (!TextUtils.isEmpty(businessResponseEntity.getErrorInfo()))
                hashMap.put("responseErrorInfo", businessResponseEntity.getErrorInfo());
            ErrorCodeFromServerEnum errorCodeEnum = businessResponseEntity.errorCodeFromServer;
            // "0" when the server sent no mapped error code.
            String errorCodeFromServer = errorCodeEnum != null
                    ? String.valueOf(errorCodeEnum.getValue())
                    : "0";
            hashMap.put("errorCodeFromServer", errorCodeFromServer);

            // A cached time of -1 means absent, so the field is left out.
            if (businessResponseEntity.getCachedTime() != -1)
                hashMap.put("cachedTime", String.valueOf(businessResponseEntity.getCachedTime() / 1000.0f));
            hashMap.put("isUTF8", isUTF8);
            hashMap.put("retried", requestTask.isRetried() ? "1" : "0");
            hashMap.put("isCancelled", requestTask.isCancelRequested() ? "1" : "0");
            hashMap.put("antiBot", requestTask.isErrorCode90005() ? "1" : "0");
            hashMap.put("authFailed", requestTask.isErrorCode13() ? "1" : "0");
            String traceID = requestEntity.getTraceID();
            // Falls back to the response entity's trace ID when the request entity has none.
            hashMap.put("traceID", TextUtils.isEmpty(traceID) ? businessResponseEntity.getTraceId() : traceID);
            hashMap.put("tripTraceID", requestEntity.getTripTraceId());
            hashMap.put("extention", CookieManager.getInstance().getExtentionStr(requestTask.getServiceCode()));

            // A SOTPConnection supplies its own alive time; otherwise the value stored on the task
            // is used.
            if (requestTask.getConnection() != null && requestTask.getConnection() instanceof SOTPConnection) {
                hashMap.put("aliveTime", requestTask.getConnection().getConnectAliveTime());
            } else {
                hashMap.put("aliveTime", "" + requestTask.getConnectionAliveTime());
            }

            hashMap.put("connectionID", requestTask.getConnectionID() + "");
            hashMap.put("clientIp", CookieManager.getInstance().getClientSourceIP());
            hashMap.put("apiVersion", requestTask.getApiVersion() + "_0805");
            // "1" only for the AKAMAIM connection type, and "0" for any other type or none.
            hashMap.put("acceleration", requestTask.getConnectionType() == null ? "0" : requestTask.getConnectionType() == AsyncConnection.ConnectionType.AKAMAIM ? "1" : "0");
            if (requestTask.getUsedAddresses() != null) {
                StringBuilder ips = new StringBuilder();
                // Addresses are joined with a trailing comma, for example "a,b,".
                for (String ip : requestTask.getUsedAddresses()) {
                    ips.append(ip + ",");
                }
                hashMap.put("usedAddress", ips.toString());
            }
            hashMap.put("traceIDForGateway", requestTask.getGatewayTraceID());
            // Reports the encoding enum's ordinal minus one; for example, ordinal 3 is logged as
            // "2".
            hashMap.put("encodingType", String.valueOf(requestEntity.getCommEncodingType().ordinal() - 1));
            if (requestTask.getRequestData2() != null)
                hashMap.put("processCodeReq", "" + requestTask.getRequestData2().dataHandleType);
            if (requestTask.getResponseData() != null) {
                hashMap.put("processCodeResp", "" + requestTask.getResponseData().getDataHandleType());
                hashMap.put("decodeTime", "" + requestTask.getResponseData().getDataHandleTypeTime());
            }
            hashMap.put("sotpQueueVersion", CommConfig.getSotpQueueV3Enable() ? "v3" : "v2");

            hashMap.put("responsePoolThreadCount", "" + SOTPClient.getInstance().getCurrentResponsePoolThreadCount());
        } catch (Exception e) {
            // Errors are printed and also sent via LogUtil.eWithUBT, then logging carries on.
            e.printStackTrace();
            LogUtil.eWithUBT("log logRequest error", e);
        }

        //记录额外的值
        if (requestEntity.getLogExtInfo() != null)
            hashMap.putAll(requestEntity.getLogExtInfo());

        // The caller's extra log info is added after the try block and can overwrite any key set
        // above. Warnings are then joined with a trailing "-", for example "a-b-".
        if (requestTask.warnings != null) {
            StringBuilder warningString = new StringBuilder();
            for (String warning : requestTask.warnings) {
                warningString.append(warning + "-");
            }
            hashMap.put("testSteps", warningString.toString());
        }

        // The debug line is built before the keys below are added, so those keys appear only in
        // monitor reports and not in the debug output.
        logDebugMap("task_finish_tag", hashMap);

        // sotpTime in seconds is also stored on the response entity's own log map.
        businessResponseEntity.getExtLogInfo().put("sotpTime", "" + requestStart / 1000.0f);

        hashMap.put("forceUseCellular", requestTask.isForceUseCellular() ? "1" : "0");
        hashMap.put("ctUniteVersion","1");
        hashMap.put("requestControlABVersion", CTNetworkControlConfig.getInstance().getABVersion());
        //NQE质量状态
        if( NqeManger.getInstance().isReady()){
            // The quality type is added only once NQE reports itself ready.
            hashMap.put("qualityType",  ""+ NqeManger.getInstance().getLastQuality());
        }
        // Service code "95000001" is the only special code. For it, the map is copied into the
        // response's log info with a "sotp_" prefix, and successes skip the "o_task_success" event
        // and replay collection.
        boolean isSpecialBiz = isSpecialBusinessCode(requestTask.getServiceCode());

        if (isSpecialBiz) {
            mergeUbtData(hashMap, businessResponseEntity);
        }

        // Gateway time is read in seconds and converted to milliseconds. Example: a receive
        // duration of 800 ms and a gateway time of 0.3 give a SOTP wait time of 800 - 300 = 500.
        double serverProcessTime = requestTask.getResponseData() != null ? (requestTask.getResponseData().getGatewayTimeDouble() * 1000) : 0D;
        double sotpWaitTime = requestTask.getReceiveDuration() - serverProcessTime;

        // Cancellation is checked first. Success also requires the server code not to be 1, so a
        // server business error takes the fail path, with its monitor event, replay data, failure
        // report and a negative NQE sample.
        if (requestTask.isCancelRequested()) {
            CommLogUtil.logMonitor("o_task_cancel", requestStart / 1000.0f, hashMap);
        } else if (requestTask.isSuccess() && !isServerError(requestTask)) {
            // Special business codes still feed NQE with a success, but log no success event.
            if (!isSpecialBiz) {
                CommLogUtil.logMonitor("o_task_success", requestStart / 1000.0f, hashMap);
                collectReplayData(hashMap, businessResponseEntity, true);
            }
            // SOTP return the response, report with success
            NqeManger.getInstance().reportSOTPRequest(true, (long) sotpWaitTime);
        } else {
            CommLogUtil.logMonitor("o_task_fail", requestStart / 1000.0f, hashMap);
            collectReplayData(hashMap, businessResponseEntity, false);
            reportFailToMonitor(hashMap, requestTask, requestStart / 1000.f);
            NqeManger.getInstance().reportSOTPRequest(false, (long) sotpWaitTime);
        }

        // Cleanup runs after all monitor calls, whichever branch was taken.
        removeThreadStateIfDone(requestTask);

        // TraceLogger reporting runs last and reuses the same map and gateway cost.
        reportSotpTrace(requestTask, requestEntity, businessResponseEntity, hashMap, gatewayCost);

        return requestStart;
    }

    private static void reportSotpTrace(RequestTask requestTask, BusinessRequestEntity requestEntity, BusinessResponseEntity businessResponseEntity, Map hashMap, String gatewayCost) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{requestTask, requestEntity, businessResponseEntity, hashMap, gatewayCost}, null, changeQuickRedirect, true, 9300, new Class[]{RequestTask.class, BusinessRequestEntity.class, BusinessResponseEntity.class, Map.class, String.class}).isSupported) {
            return;
        }

        // Nothing is traced unless at least one of the two debug tools is enabled.
        if (!FlipperBusinessUtil.isTripToolsEnable() && !FlipperBusinessUtil.isAppConsoleEnable()) {
            return;
        }

        // Stays -1 when the failure code cannot be parsed as an integer.
        int errorCode=-1;
        try {
            errorCode = Integer.parseInt(RequestTask.getFailureCode(requestTask.getTaskFailure()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String serviceCode = null;
        try {
            if (requestEntity.getRequestBean() != null) {
                serviceCode = requestEntity.getRequestBean().getRealServiceCode();
            }
            byte[] responseData = null;
            // Successful tasks send the raw JSON string if present, else the bean serialized with
            // fastjson, else a fixed "msg" object saying the body could not be parsed.
            if (requestTask.isSuccess()) {
                if (!StringUtil.emptyOrNull(businessResponseEntity.responseJsonString)) {
                    responseData = businessResponseEntity.responseJsonString.getBytes();
                } else if (businessResponseEntity.getResponseBean() != null) {
                    responseData = JSON.toJSONString(businessResponseEntity.getResponseBean()).getBytes();
                } else {
                    JSONObject messageJson = new JSONObject();
                    messageJson.put("msg", "报文无法解析");
                    responseData = messageJson.toJSONString().getBytes();
                }
            } else {
                // Failed tasks send a JSON object with the failure code, the exception detail
                // (empty if there is none) and a status of "CANCLE" when cancelled, otherwise
                // "FAIL".
                JSONObject failureJson = new JSONObject();
                String exceptionStr = "";
                if (requestTask.getException() != null) {
                    exceptionStr = ExceptionUtil.getExceptionDetailInfor(requestTask.getException());
                }
                failureJson.put("errorCode", RequestTask.getFailureCode(requestTask.getTaskFailure()));
                failureJson.put("errorReason", exceptionStr);
                failureJson.put("status", requestTask.isCancelRequested() ? "CANCLE" : requestTask.isSuccess() ? "SUCCESS" : "FAIL");
                responseData = failureJson.toJSONString().getBytes();
            }
            String cookies = null;
            // The cookie string for the service is converted into a map for the trace record; a
            // null service code is passed as is.
            cookies = CookieManager.getInstance().getBUCookiesForService(serviceCode);
            Map<String, String> cookiesMap = CookieManager.getInstance().getExtentionMap(cookies);
            Map extMap = businessResponseEntity.getExtLogInfo();
            // The response is recorded under the request token with the "SOTP" channel, the
            // current time and the parsed error code.
            TraceLogger.recordResponse(requestEntity.getToken(), "SOTP", serviceCode, System.currentTimeMillis(), errorCode, extMap, cookiesMap, gatewayCost, responseData);
        } catch (Exception e) {
            // Any failure while building the trace is printed and ignored.
            e.printStackTrace();
        }
    }

    private static void mergeUbtData(HashMap<String, String> hashMap, BusinessResponseEntity responseEntity) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{hashMap, responseEntity}, null, changeQuickRedirect, true, 9304, new Class[]{HashMap.class, BusinessResponseEntity.class}).isSupported) {
            return;
        }

        // Every key is copied with a "sotp_" prefix, so "totalTime" becomes "sotp_totalTime".
        HashMap<String, String> ubtMap = new HashMap<>();
        try {
            if (hashMap != null && hashMap.size() > 0) {
                Iterator<String> iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = hashMap.get(key);
                    ubtMap.put("sotp_" + key, value);
                }
            }
            // Nothing is merged when there is no response entity or the source map was empty.
            if (responseEntity == null || ubtMap.isEmpty()) {
                return;
            }
            Map<String, String> localUbtMap = responseEntity.getExtLogInfo();
            localUbtMap.putAll(ubtMap);
        } catch (Exception e) {
            // Merge errors are logged and do not interrupt logRequest.
            LogUtil.e("Executors", "mergeUBTData exception", e);
        }
    }

    /**
     * 输出日志
     */
    public static long logTask(RequestTask requestTask, BusinessRequestEntity requestEntity, BusinessResponseEntity businessResponseEntity) {
        // Returns the registered replacement's duration when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestTask, requestEntity, businessResponseEntity}, null, changeQuickRedirect, true, 9284, new Class[]{RequestTask.class, BusinessRequestEntity.class, BusinessResponseEntity.class});
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // Delegates with needUseThreadState false, so custom-body tasks are only attached to the
        // response and not logged.
        return logTask(requestTask, requestEntity, businessResponseEntity, false);
    }

    private static boolean isSpecialBusinessCode(String businessCode) {
        // Returns the registered replacement's answer when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, null, changeQuickRedirect, true, 9303, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Only this one code is special; collectReplayData additionally skips "95000000".
        if ("95000001".equals(businessCode)) {
            return true;
        }

        return false;
    }

    private static void logDebugMap(String tag, HashMap<String, String> map) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{tag, map}, null, changeQuickRedirect, true, 9295, new Class[]{String.class, HashMap.class}).isSupported) {
            return;
        }

        // Debug output is skipped in the production environment.
        if (CommLogUtil.isProductEnv()) {
            return;
        }

        StringBuilder value = new StringBuilder();
        for (String key : map.keySet()) {
            value.append(key + ":" + map.get(key) + " | ");
        }
        // Only the exact tag "(-200)", in any letter case, adds "success" to the debug line.
        if (map.get("failTypeCode").equalsIgnoreCase("(-200)")) {
            value.append("success");
        } else {
            value.append("fail");
        }
        CommLogUtil.d(tag, value.toString());

    }

    /**
     * 如果ThreadState的内部持有者是RequestTask，那么请求结束之后，应该删除ThreadStateManager的任务
     */
    private static void removeThreadStateIfDone(RequestTask requestTask) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{requestTask}, null, changeQuickRedirect, true, 9301, new Class[]{RequestTask.class}).isSupported) {
            return;
        }

        if (requestTask == null) {
            return;
        }
        // Only tasks that carry the custom data body have their ThreadStateManager entry removed,
        // keyed by the task's token; other tasks keep their entry here.
        if (requestTask.getRawResponse() != null) {
            ThreadStateManager.removeThreadState(requestTask.getToken());
        }
    }

    /**
     * replay打开时所有数据的收集
     *
     * @param success 网络请求的结果，true 发射成功 false发射失败
     */
    private static void collectReplayData(Map<String, String> hashMap, BusinessResponseEntity businessResponseEntity, boolean success) {

        // The boolean is passed to PatchProxy as a boxed Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{hashMap, businessResponseEntity, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9299, new Class[]{Map.class, BusinessResponseEntity.class, Boolean.TYPE}).isSupported) {
            return;
        }

        if (hashMap == null) {
            return;
        }
        // Collection requires a base info provider that reports replay collecting as active;
        // otherwise nothing is sent.
        BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();
        if (provider == null) {
            return;
        }
        if (!provider.replayCollecting()) {
            return;
        }
        String businessCode = hashMap.get("businessCode");
        // Both of these service codes are left out of replay data.
        if ("95000001".equals(businessCode) || "95000000".equals(businessCode)) {
            return;
        }
        // Data is skipped when the map holds "isFromCache" equal to "1".
        String isFromCache = hashMap.get("isFromCache");
        if ("1".equals(isFromCache)) {
            return;
        }
        HashMap<String, Object> app_state_data = new HashMap<String, Object>();
        app_state_data.put("type", "network");
        app_state_data.put("from", "o_task_success");
        app_state_data.put("serviceCode", businessCode);
        app_state_data.put("serviceName", "");
        // The sequence number is derived from the log map by SOAHTTPUtil.getRequestRelativeSeq.
        app_state_data.put("seq", SOAHTTPUtil.getRequestRelativeSeq(hashMap));
        app_state_data.put("status", success);
        if (success) {
            // The network ID is the request's trip trace ID, put into the map as "replayTraceID",
            // and is sent only for successful requests.
            app_state_data.put("networkId", hashMap.get("replayTraceID"));
        }
        CollectFoundationDataManager.INSTANCE.accept(app_state_data);
    }

    /**
     * 发送请求错误信息到监控
     */
    private static void reportFailToMonitor(Map<String, String> logMap, RequestTask task,
                                            Number duration) {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[]{logMap, task, duration}, null, changeQuickRedirect, true, 9298, new Class[]{Map.class, RequestTask.class, Number.class}).isSupported) {
            return;
        }

        ReportHelper reporter = ReportHelper.instance;
        // Nothing is reported while the reporter is disabled.
        if (!reporter.isEnabled()) return;
        // The extra data stays empty for a null task. Otherwise the subtype is "client", switched
        // to "server" when the response data carries code 1, matching isServerError.
        Map<String, String> extra = Collections.emptyMap();
        if (task != null) {
            extra = new HashMap<>();
            extra.put("subtype", "client");

            ResponseDataBean response = task.getResponseData();
            if (response != null && response.getResponseCode() == 1) {
                extra.put("subtype", "server");
            }
        }
        // Failures are sent under "o_task_fail" in the "Network" category, with the duration in
        // seconds and the full log map.
        reporter.report("o_task_fail", duration, "Network", extra, logMap);
    }

    /**
     * 发送设备信息请求状态的广播
     */
    private static void sendDeviceInfoBroadcast(boolean isStart, int errorCode) {
        // The boolean is passed to PatchProxy as a boxed Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0), new Integer(errorCode)}, null, changeQuickRedirect, true, 9307, new Class[]{Boolean.TYPE, Integer.TYPE}).isSupported) {
            return;
        }

        try {
            // No broadcast is sent unless NetworkConfigUtil enables it.
            if (!NetworkConfigUtil.enableBroadCase()) {
                return;
            }
            Intent intent = new Intent("DEVICE_INFO_REQ_NOTIFY");
            intent.putExtra("bbd1", 1);
            // isStart picks the value 1 or 2 for this extra. The timestamp goes out as a string,
            // and the error code is attached only when isStart is false.
            intent.putExtra("bbde", isStart ? 1 : 2);
            intent.putExtra("bbdt", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("bbdf", 0);
            if (!isStart) {
                intent.putExtra("bbdc", errorCode);
            }
            // Any failure while broadcasting is printed and swallowed.
            FoundationContextHolder.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要时重新获取ClientID
     */
    public static void refreshClientIDIfNeed() {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9289, new Class[0]).isSupported) {
            return;
        }

        // Refreshing runs only in the main process, and not while the SOTP request block queue
        // wants to block or is blocking.
        if (!AppInfoUtil.isMainProcess(FoundationContextHolder.getContext()) || SOTPRequestBlockQueue.getInstance().shouldBlock(null)) {
            return;
        }
        if (SOTPRequestBlockQueue.getInstance().isBlocking()) {
            return;
        }
        // A quick exit when a refresh is already running; the same flag is checked again inside
        // the lock.
        if (refreshingClientId) {
            return;
        }
        final String currentClientID = AppInfoConfig.getClientId();
        // The refresh is skipped only when a provider exists, says the ID is available, and the
        // current ID is none of the three fixed values below. With no provider, a refresh always
        // proceeds.
        final boolean hasClientIDProvider = CommConfig.getInstance().getClientIDProvider() != null;
        //已有有效的ClientID时无需重新获取
        if (hasClientIDProvider && CommConfig.getInstance().getClientIDProvider().isClientIDAvailable()
                && !currentClientID.equalsIgnoreCase("00000000000000000000")
                && !currentClientID.equalsIgnoreCase("32001091610005461113")
                && !currentClientID.equalsIgnoreCase("32001072310243516948")) {
            return;
        }
        // Locking on the class plus the second flag check ensures that threads passing the quick
        // check together send only one request.
        synchronized (Executors.class) {
            if (refreshingClientId) {
                return;
            }
            // The flag is reset by the empty device ID return below or by the callback's
            // req(false).
            refreshingClientId = true;
            final long startTime = System.currentTimeMillis();
            final String deviceID = DeviceUtil.getDeviceID();
            // With an empty device ID outside privacy-restricted mode, nothing is sent; the
            // Android ID is logged instead.
            if (TextUtils.isEmpty(deviceID) && !FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                refreshingClientId = false;
                Map<String, String> logMap = new HashMap<>();
                logMap.put("androidId", DeviceUtil.getAndroidID());
                UBTLogUtil.logDevTrace("o_cid_deviceid_empty", logMap);
                return;
            }
            final ClientIDRequest clientIDRequest = new ClientIDRequest();
            clientIDRequest.deviceID = deviceID;
            // In privacy-restricted mode the device ID is replaced by "guid_" plus a random UUID,
            // so each refresh sends a different value. The real device ID is still used in the
            // logs below.
            if (FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                clientIDRequest.deviceID = "guid_" + UUID.randomUUID().toString();
                LogUtil.e("SOTP GUID", clientIDRequest.deviceID);
            }
            clientIDRequest.ubtVID = UBTLogPrivateUtil.getUBTVid();
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // The request is sent as protocol buffer over a short connection, and ClientIDResponse
            // is expected.
            requestEntity.setProtocolBuffer(true);
            requestEntity.setRequestBean(clientIDRequest);
            requestEntity.setShortConn(true);
            requestEntity.setResponseClass(ClientIDResponse.class);
            // Announces the start of the device info request before sending.
            sendDeviceInfoBroadcast(true, -1);
            SOTPClient.getInstance().sendSOTPRequest(requestEntity, new SOTPClient.SOTPCallback() {
                @Override
                public void onResponse(BusinessResponseEntity responseEntity, SOTPClient.SOTPError error) {
                    // Clears the guard first, so the guard no longer blocks a new refresh even if
                    // the code below throws.
                    req(false);
                    String newClientID = "";
                    boolean success = false;
                    boolean isNewClientID = false;
                    try {
                        ClientIDResponse responseBean = (ClientIDResponse) responseEntity.getResponseBean();
                        // Only state "0" with a 20-character client ID counts as success and is
                        // stored through the provider, when one exists. A wrong bean type or null
                        // bean throws and lands in the catch block.
                        if (StringUtil.equalsIgnoreCase(responseEntity.getResponseState(), "0")
                                && !StringUtil.emptyOrNull(responseBean.clientID)
                                && responseBean.clientID.length() == 20) {
                            newClientID = responseBean.clientID;
                            if (CommConfig.getInstance().getClientIDProvider() != null) {
                                CommConfig.getInstance().getClientIDProvider().setClientID(newClientID);
                            }
                            success = true;
                            isNewClientID = responseBean.isNew;
                        }
                        // Sends the end broadcast with error 1 when a SOTPError was passed, else
                        // 0; it is skipped if the block above threw.
                        requestDeviceInfo(false, error != null ? 1 : 0);
                    } catch (Exception e) {
                        String exceptionDetail = ExceptionUtil.getExceptionDetailInfor(e);
                        Map<String, String> errorMap = new HashMap<>();
                        errorMap.put("errorMsg", exceptionDetail);
                        CommLogUtil.d("client_id_error_tag", exceptionDetail);
                        CommLogUtil.logTrace("dev_client_id_error", errorMap);
                    } finally {
                        if (FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                            LogUtil.e("SOTP GUID", clientIDRequest.deviceID + " newClientID: " + newClientID);
                        }
                        // Duration in seconds since the request was sent, for example 1500 ms
                        // gives 1.5.
                        double duration = (System.currentTimeMillis() - startTime) / 1000.0f;
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("currentClientID", currentClientID);
                        logMap.put("newClientID", newClientID);
                        logMap.put("deviceID", deviceID);
                        logMap.put("bundleId", "NEW_BUNDLE_ID");
                        logMap.put("isNewClientID", isNewClientID ? "1" : "0");
                        logMap.put("clientIDProviderIsNotNull", hasClientIDProvider ? "1" : "0");
                        logMap.put("originDeviceId", deviceID);
                        if (success) {
                            CommLogUtil.logMonitor("o_clientid_success", duration, logMap);
                            // Newly issued IDs are also reported to ClientIDTracker.
                            if (isNewClientID) {
                                ClientIDTracker.getInstance().trackNewClientID(duration, logMap);
                            }
                        } else {
                            CommLogUtil.logMonitor("o_clientid_fail", duration, logMap);
                        }
                        CommLogUtil.d("client_id_finish", newClientID + "," + success);
                        // Validation runs even on failure; an empty newClientID always counts as
                        // invalid and is reported.
                        inv(newClientID, currentClientID, deviceID);
                    }
                }
            });
        }
    }

    /**
     * 重置连接
     */
    public static void resetConnections() {
        // Returns early when a replacement implementation is registered for this method.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9288, new Class[0]).isSupported) {
            return;
        }
        SOTPExecutor.getInstance().resetConnections();
    }

    /**
     * 按编码类型序列化请求
     */
    private static byte[] serializeRequest(RequestTask requestTask) throws Exception {
        // Returns the registered replacement's bytes when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestTask}, null, changeQuickRedirect, true, 9292, new Class[]{RequestTask.class});
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }

        try {
            BusinessRequestEntity originRequest = requestTask.getRequestEntity();
            byte[] requestData;
            // For each encoding type this picks the request-side format; deserializeResponse uses
            // the other half of mixed names such as PBJson or JsonPB.
            switch (originRequest.getCommEncodingType()) {
                case Normal:
                case UTF8:
                case SotpPB: {
                    // SotpPB requests use charset-based Serialize.serialize, although their
                    // responses are read with readMessage.
                    String charset = CommConfig.getCharsetByRequestEntity(originRequest);
                    requestData = Serialize.serialize(originRequest.getRequestBean(), charset);
                    break;
                }
                case PB:
                case PBJson:
                case PBSotp:
                    // PB, PBJson and PBSotp are all written as protobuf messages, with no charset.
                    requestData = Serialize.writeMessage(originRequest.getRequestBean());
                    break;
                case JsonSotp:
                case JsonPB:
                case GraphQL:
                case Json:
                    // JSON-style encodings send the bean's prepared JSON body as UTF-8 bytes.
                    requestData = originRequest.getRequestBean().getJsonBody().getBytes("UTF-8");
                    break;
                default: {
                    // Any other encoding type falls back to charset-based serialization.
                    String charset = CommConfig.getCharsetByRequestEntity(originRequest);
                    requestData = Serialize.serialize(originRequest.getRequestBean(), charset);
                    break;
                }
            }
            return requestData;
        } catch (Exception e) {
            TaskFailEnum failEnum = TaskFailEnum.SERIALIZE_REQUEST_FAIL;
            requestTask.setTaskFailure(failEnum);
            requestTask.setException(e);
            // Marks the task with SERIALIZE_REQUEST_FAIL, stores the exception, and rethrows it
            // wrapped in a SOTPException carrying the same failure, so buildRequest's caller sees
            // it.
            throw new SOTPException("serialize fail:" + e.getMessage(), e, failEnum);
        }
    }

    public static void setSOTPResponseCallback(SotpResponseListener listener) {
        // Replaces any earlier listener; passing null stops the notifications from buildResponse.
        sotpResponseListener = listener;
    }

    private static boolean isServerError(RequestTask task) {
        // Returns the registered replacement's answer when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 9297, new Class[]{RequestTask.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Response code 1 is the server-error marker here, the same code setErrorFromTask treats
        // as a business error.
        return task != null && task.getResponseData() != null && task.getResponseData().getResponseCode() == 1;
    }

    /**
     * 输出日志
     */
    public static long logTask(RequestTask requestTask, BusinessRequestEntity requestEntity, BusinessResponseEntity businessResponseEntity, boolean needUseThreadState) {
        // Returns the registered replacement's duration when PatchProxy supports this call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestTask, requestEntity, businessResponseEntity, new Byte(needUseThreadState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9285, new Class[]{RequestTask.class, BusinessRequestEntity.class, BusinessResponseEntity.class, Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        requestTask.setRequestSummary(DateUtil.getCurrentTime());
        // Build time is the elapsed time minus serialize, connect and deserialize times. Example:
        // start 0, now 1000, serialize 20, connect 150 and deserialize 30 give 800 ms.
        long buildTime = System.currentTimeMillis() - requestTask.getStartTime() - requestTask.getSerializeTime() - requestTask.getConnectTime() - requestTask.getDeserializeTime();
        requestTask.setBuildTime(buildTime);
        long s = 0;
        // Custom-body tasks are only attached to the response entity, and the returned value is
        // how long setTask took. All other tasks go through logRequest, whose duration is
        // discarded, so 0 is returned.
        if (requestTask.getRawResponse() != null && !needUseThreadState) {
            s = System.currentTimeMillis();
            businessResponseEntity.setTask(requestTask);
            s = System.currentTimeMillis() - s;
        } else {
            logRequest(requestEntity, requestTask, requestTask.getStartTime(), businessResponseEntity);
            // The debug summary appends the failure text only for failed tasks.
            CommLogUtil.d("SOTPCommLog", requestTask.getDescription() + (requestTask.isSuccess() ? " success" : " failed " + requestTask.getFailureText()));
        }
        return s;
    }


}
