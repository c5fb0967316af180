/*
 * Holds the state of one request from building to response. The constructor takes a
 * BusinessRequestEntity, settles its encoding type, and fixes the task's token, serial number and
 * trace ids. buildRequest turns the payload into protocol bytes, and updateResponse accepts a
 * parsed response only while the task has no failure and its thread is not cancelled. finish
 * notifies the listener once, and taskFailure drives isSuccess, isRetryable, isLocalFailure and
 * the '-2xx' failure codes, while most other members are timing and connection records read by
 * logging. Methods that call PatchProxy first return the patch's result instead of running their
 * own body whenever a Robust patch supports them.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.sotp.SOTPConnection;
import ctrip.business.util.CommEncodingType;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestTask implements Comparable {
    /**
     * Set by finish and cleared only by resetFinished; it keeps the listener from being notified
     * twice in one cycle.
     */
    public boolean finished;
    /**
     * Static hook handed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AsyncConnection.ConnectionType connectionType;
    private String serviceCode;
    private String serviceKey;
    private String channelId;
    private String targetUrl;
    private byte[] responsePayload;
    private String operationType;
    private String responseBody;
    private int responseCode;
    private String routeName;
    private long startTime;
    private long connectTime;
    private long sendTime;
    private long pendingTime;
    private long receiveTime;
    private String tripTraceId;
    private long buildTime;
    private long parseTime;
    private String traceId;
    private long deserializeTime;
    private long serializeTime;
    private long requestTimeout;
    private long retryCount;
    private long responseTime;
    private long decodeTime;
    private long queueTime;
    private long totalTime;
    private int statusCode;
    /**
     * Created empty in the constructor and returned as-is by getDetails, so entries that callers
     * add stay on the task.
     */
    private ArrayList<ErrorDetail> details;
    private FinishListener finishListener;
    private String sessionKey = "";
    private String requestSummary = "";
    private byte[] rawResponse;
    /**
     * Set by buildRequest from the built protocol data; null until a build succeeds.
     */
    private byte[] requestBytes;
    private long compressTime;
    private String cacheTag;
    private CacheConfig.CacheLocation cacheLocation;
    private ResponseDataBean responseData;
    private Exception exception;
    /**
     * NO_FAIL until a step records a failure; isSuccess, isRetryable, isLocalFailure and
     * getFailureText all read it.
     */
    private TaskFailEnum taskFailure;
    private String token;

    private String errorText;

    private ResponseHandler handler;
    private BusinessRequestEntity requestEntity;
    /**
     * Taken from ProcoltolHandle in the constructor and never reassigned here; it goes into the
     * built request and into getDescription.
     */
    private long serialNumber;
    private boolean retryEnabled;
    private boolean cacheEnabled;
    private boolean fromCache;
    /**
     * Starts at -1; compareTo does not consult it.
     */
    private float priority;

    /**
     * Result of the last successful buildRequest, read through getRequestData2.
     */
    private RequestDataBean requestData;

    private boolean cancelRequested;

    private boolean aborted;
    private boolean ignoreRetry;

    private long cacheMaxAge;

    private String responseMessage;

    /**
     * Stays null until the first addTraceLabel call.
     */
    private List<String> traceLabels;

    public List<String> warnings = new ArrayList<>();

    public RequestTask(BusinessRequestEntity req) {
        details = new ArrayList<>();
        exception = null;
        taskFailure = TaskFailEnum.NO_FAIL;
        sessionKey = "";

        startTime = 0;
        connectTime = 0;
        sendTime = 0;
        pendingTime = 0;
        receiveTime = 0;
        buildTime = 0;
        parseTime = 0;
        deserializeTime = 0;
        serializeTime = 0;
        requestTimeout = 0;
        retryCount = 0;
        responseTime = 0;
        decodeTime = 0;
        queueTime = 0;
        totalTime = 0;
        responseBody = "";
        operationType = "";
        responseCode = 0;
        serviceCode = "";
        token = "";
        connectTime = 0;

        // requestEntity must be assigned before resolveEncodingType runs, because that method
        // writes the chosen encoding through this field.
        requestEntity = req;
        requestBytes = null;
        compressTime = 0;
        responsePayload = null;

        responseData = null;
        exception = null;
        handler = null;
        serialNumber = 0;

        statusCode = 0;
        taskFailure = TaskFailEnum.NO_FAIL;
        cancelRequested = false;
        errorText = "";
        fromCache = false;
        priority = -1;
        responseMessage = "";

        warnings = new ArrayList<>();
        finished = false;
        cacheMaxAge = -1;
        ignoreRetry = false;
        resolveEncodingType(req);
        serviceCode = req.getRequestBean().getRealServiceCode();
        token = req.getToken();
        // An empty token from the request is replaced by one built from the wall clock and
        // System.nanoTime, so isThreadCancelled always has a non-empty key; there is no setter, so
        // the token is fixed for the task's life.
        if (TextUtils.isEmpty(token))
            token = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();

        serialNumber = ProcoltolHandle.getSerialNumber();
        traceId = req.getTraceIDV2();
        tripTraceId = req.getTripTraceId();
    }

    /**
     * An explicit non-None type on the request is kept. Otherwise the charset from CommConfig sets
     * the UTF-8 flag, and the type is picked in the order Json, PB, UTF8, with Normal as the
     * fallback.
     */
    private void resolveEncodingType(BusinessRequestEntity request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9401, new Class[]{BusinessRequestEntity.class}).isSupported) {
            return;
        }
        CommEncodingType commEncodingType = request.getCommEncodingType();
        if (commEncodingType != CommEncodingType.None) {
            requestEntity.setCommEncodingType(commEncodingType);
            return;
        }

        String charsetName = CommConfig.getCharsetByRequestEntity(request);
        // The comparison ignores case, so 'utf-8' also counts; any other charset clears the flag,
        // which the UTF8 branch below reads.
        if (charsetName.equalsIgnoreCase("UTF-8")) {
            request.setUTF8Encoded(true);
        } else {
            request.setUTF8Encoded(false);
        }
        // Example: a request that is neither JSON nor protocol buffer, with charset 'UTF-8', ends
        // as UTF8; the same request with any other charset falls through to Normal.
        if (request.isJsonFormatEncode()) {
            requestEntity.setCommEncodingType(CommEncodingType.Json);
        } else if (request.isProtocolBuffer()) {
            requestEntity.setCommEncodingType(CommEncodingType.PB);
        } else if (request.isUTF8Encoded()) {
            requestEntity.setCommEncodingType(CommEncodingType.UTF8);
        }
        // Reached when no flag matched, so the type is not left as None.
        if (requestEntity.getCommEncodingType() == CommEncodingType.None) {
            requestEntity.setCommEncodingType(CommEncodingType.Normal);
        }
    }

    /**
     * Wraps the code from getFailureCode in parentheses. For example, TIMEOUT_FAIL gives '-213'
     * and then '(-213)'; a failure with no code stays ''.
     */
    public static String formatFailureTag(TaskFailEnum failEnum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{failEnum}, null, changeQuickRedirect, true, 9419, new Class[]{TaskFailEnum.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String errorCode = getFailureCode(failEnum);
        if (!StringUtil.emptyOrNull(errorCode)) {
            errorCode = "(" + errorCode + ")";
        }
        return errorCode;
    }

    /**
     * Each listed failure maps to a code from '200' for NO_FAIL up to '213', and a '-' prefix is
     * added. Any enum value not listed keeps the empty string and gets no prefix.
     */
    public static String getFailureCode(TaskFailEnum failEnum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{failEnum}, null, changeQuickRedirect, true, 9418, new Class[]{TaskFailEnum.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String errorCode = "";
        switch (failEnum) {
            case NO_FAIL:
                errorCode = "200";
                break;
            case GET_CONNECTION_FAIL:
                errorCode = "201";
                break;
            case GET_IP_FAIL:
                errorCode = "202";
                break;
            case CONNECTION_FAIL:
                errorCode = "203";
                break;
            case SEND_DATA_FAIL:
                errorCode = "204";
                break;
            case RECEIVE_LENGTH_FAIL:
                errorCode = "205";
                break;
            case RECEIVE_BODY_FAIL:
                errorCode = "206";
                break;
            case BUILD_REQUEST_DATA_FAIL:
                errorCode = "207";
                break;
            case BUILD_RESPONSE_DATA_FAIL:
                errorCode = "208";
                break;
            case SERIALIZE_REQUEST_FAIL:
                errorCode = "209";
                break;
            case SERIALIZE_RESPONSE_FAIL:
                errorCode = "210";
                break;
            case EXCEPTION_DISCONNECT:
                errorCode = "211";
                break;
            case DISCONNECT_FAIL:
                errorCode = "212";
                break;
            case TIMEOUT_FAIL:
                errorCode = "213";
                break;
        }
        if (!StringUtil.emptyOrNull(errorCode)) {
            errorCode = "-" + errorCode;
        }
        return errorCode;
    }

    /**
     * Returns the built request data, which is null before buildRequest succeeds. This differs
     * from getRequestData, which returns text.
     */
    public RequestDataBean getRequestData2() {
        return requestData;
    }

    public void setCacheEnabled(boolean status) {
        this.cacheEnabled = status;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public BusinessRequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setHandler(ResponseHandler handler) {
        this.handler = handler;
    }

    public ResponseHandler getHandler() {
        return this.handler;
    }

    public void setRequestSummary(String requestSummary) {
        this.requestSummary = requestSummary;
    }

    public String getRequestSummary() {
        return this.requestSummary;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceKey() {
        return this.serviceKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    /**
     * Joins the service code and channel with '_', e.g. 'A1' and 'c' give 'A1_c'. If setChannelId
     * was never called, string concatenation gives 'A1_null'.
     */
    public String getRequestKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9421, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        return serviceCode + "_" + channelId;
    }

    public void setConnectionType(AsyncConnection.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public AsyncConnection.ConnectionType getConnectionType() {
        return this.connectionType;
    }

    public void setCacheTag(String tag) {
        this.cacheTag = tag;
    }

    public String getCacheTag() {
        return this.cacheTag;
    }

    public void setCacheLocation(CacheConfig.CacheLocation loc) {
        this.cacheLocation = loc;
    }

    public CacheConfig.CacheLocation getCacheLocation() {
        return this.cacheLocation;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getToken() {
        return this.token;
    }

    public byte[] getRequestBytes() {
        return this.requestBytes;
    }

    /**
     * 根据任务的requestBean 生成protocol
     *
     * @param sendData
     * @throws Exception
     */
    public void buildRequest(byte[] sendData) throws Exception {
        if (PatchProxy.proxy(new Object[]{sendData}, this, changeQuickRedirect, false, 9405, new Class[]{byte[].class}).isSupported) {
            return;
        }
        try {

            // operationType and serialNumber are read at this moment, so setOperationType must be
            // called before this for the operation to be included.
            requestData = ProcoltolHandle.buileRequest(traceId, serialNumber, operationType, sendData, requestEntity);

            requestBytes = requestData.totelData;
        } catch (Exception e) {
            // The failure is recorded before rethrowing. The caller still gets the exception,
            // while isRetryable reports true and getFailureText gives '(-207)'.
            setTaskFailure(TaskFailEnum.BUILD_REQUEST_DATA_FAIL);
            exception = e;
            throw e;
        }

    }


    /**
     * 处理返回任务预处理
     *
     * @param data
     */
    public void updateResponse(ResponseDataBean data) {
        // The data is kept only while taskFailure is NO_FAIL and the token's thread is not
        // cancelled. Otherwise it is dropped, and getResponseData keeps its earlier value, which
        // is null unless set before.
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9406, new Class[]{ResponseDataBean.class}).isSupported && this.isSuccess() && !isThreadCancelled()) {
            this.responseData = data;
        }
    }

    public void setRawResponse(byte[] buffer) {
        this.rawResponse = buffer;
    }

    public byte[] getRawResponse() {
        return this.rawResponse;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponsePayload(byte[] payload) {
        this.responsePayload = payload;
    }

    public byte[] getResponsePayload() {
        return this.responsePayload;
    }

    public ResponseDataBean getResponseData() {
        return this.responseData;
    }

    public TaskFailEnum getTaskFailure() {
        return this.taskFailure;
    }

    public void setTaskFailure(TaskFailEnum taskFailure) {
        this.taskFailure = taskFailure;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getResponseBody() {
        // A null body reads as '', so callers never see null here; getOperationType and
        // getErrorText follow the same rule.
        return this.responseBody == null ? "" : this.responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public int getResponseCode2() {
        return this.responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setOperationType(String operation) {
        this.operationType = operation;
    }

    public String getOperationType() {
        return this.operationType == null ? "" : this.operationType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getPendingTime() {
        return this.pendingTime;
    }

    public void setPendingTime(long pendingTime) {
        this.pendingTime = pendingTime;
    }

    public long getConnectTime() {
        return this.connectTime;
    }

    public void setConnectTime(long conntectTime) {
        this.connectTime = conntectTime;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }


    public long getBuildTime() {
        return this.buildTime;
    }

    public void setBuildTime(long buildTime) {
        this.buildTime = buildTime;
    }

    public long getParseTime() {
        return this.parseTime;
    }

    public void setParseTime(long parseTime) {
        this.parseTime = parseTime;
    }

    public long getDeserializeTime() {
        return this.deserializeTime;
    }

    public void setDeserializeTime(long deserializeTime) {
        this.deserializeTime = deserializeTime;
    }

    public long getSerializeTime() {
        return this.serializeTime;
    }

    public void setSerializeTime(long serializeTime) {
        this.serializeTime = serializeTime;
    }

    public long getRequestTimeout() {
        return this.requestTimeout;
    }

    public void setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public long getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public long getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public long getDecodeTime() {
        return this.decodeTime;
    }

    public void setDecodeTime(long decodeTime) {
        this.decodeTime = decodeTime;
    }

    public long getQueueTime() {
        return this.queueTime;
    }

    public void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }


    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9400, new Class[0]).isSupported) {
            return;
        }
        // Only the first call after construction or after resetFinished sets the flag and notifies
        // the listener; later calls do nothing. A listener set after finish has run is not called
        // until resetFinished is followed by another finish.
        if (!finished) {
            finished = true;
            if (finishListener != null)
                finishListener.onFinish();
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void resetFinished() {
        finished = false;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception e) {
        this.exception = e;
    }

    public void setCancelRequested(boolean cancel) {
        this.cancelRequested = cancel;
    }

    public boolean isCancelRequested() {
        return this.cancelRequested;
    }

    public void setAborted(boolean abort) {
        this.aborted = abort;
    }

    public boolean isAborted() {
        return this.aborted;
    }

    /**
     * Returns true for failures before or while sending (getting a connection or IP, connecting,
     * sending, building or serializing the request), or whenever the request entity asks for
     * retry. Receive, response-side, disconnect and timeout failures lead to a retry only through
     * that entity flag.
     */
    public boolean isRetryable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9410, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean retry = false;
        switch (taskFailure) {
            case GET_CONNECTION_FAIL:
            case GET_IP_FAIL:
            case CONNECTION_FAIL:
            case SEND_DATA_FAIL:
            case BUILD_REQUEST_DATA_FAIL:
            case SERIALIZE_REQUEST_FAIL:
                retry = true;
                break;
            default:
                break;
        }
        return retry || requestEntity.isNeedRetry();
    }

    public void setIgnoreRetry(boolean ignoreRetry) {
        this.ignoreRetry = ignoreRetry;
    }

    public boolean isIgnoreRetry() {
        return this.ignoreRetry;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteName() {
        return this.routeName;
    }

    public List<String> getTraceLabels() {
        return this.traceLabels;
    }

    public void addTraceLabel(String label) {
        if (PatchProxy.proxy(new Object[]{label}, this, changeQuickRedirect, false, 9417, new Class[]{String.class}).isSupported) {
            return;
        }
        // The list is created lazily and keeps duplicates in insertion order.
        if (traceLabels == null) {
            traceLabels = new ArrayList<>();
        }
        traceLabels.add(label);
    }

    public float getPriority() {
        return this.priority;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    /** Names the task in log lines: its request key and serial number. */
    public String getDescription() {
        // For service code 'A1', channel 'c' and serial 7, this gives 'A1_c#7'.
        return getRequestKey() + "#" + getSerialNumberText();
    }

    public String getSerialNumberText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9409, new Class[0]);
        return result.isSupported ? (String) result.result : String.valueOf(this.serialNumber);
    }

    public String getRequestData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the stored responseCode as text; before setResponseCode it gives '0'.
        return String.valueOf(this.responseCode);
    }

    /**
     * Each of these four checks needs response data whose response code is 1 and whose error code
     * matches the one in the method name; with no response data they return false.
     */
    public boolean isErrorCode13() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9416, new Class[0]);
        return result.isSupported ? (Boolean) result.result : getResponseData() != null && getResponseData().getResponseCode() == 1 && getResponseData().getErrorCode() == 13;
    }

    public boolean isErrorCode886886() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0]);
        return result.isSupported ? (Boolean) result.result : getResponseData() != null && getResponseData().getResponseCode() == 1 && getResponseData().getErrorCode() == 886886;
    }

    public boolean isErrorCode429() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0]);
        return result.isSupported ? (Boolean) result.result : getResponseData() != null && getResponseData().getResponseCode() == 1 && getResponseData().getErrorCode() == 429;
    }

    public boolean isErrorCode90005() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0]);
        return result.isSupported ? (Boolean) result.result : getResponseData() != null && getResponseData().getResponseCode() == 1 && getResponseData().getErrorCode() == 90005;
    }

    public ArrayList<ErrorDetail> getDetails() {
        return details;
    }

    public String getErrorText() {
        return errorText == null ? "" : errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public long getCompressTime() {
        return compressTime;
    }

    public void setCompressTime(long compressTime) {
        this.compressTime = compressTime;
    }

    public String getFailureText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A successful task also gets a tag: NO_FAIL yields '(-200)'.
        return formatFailureTag(taskFailure);
    }

    /**
     * Only taskFailure is checked, so a task whose server answered with response code 1
     * (hasResponseError) still counts as a success here.
     */
    public boolean isSuccess() {
        return taskFailure == TaskFailEnum.NO_FAIL;
    }

    public long getBodyProcessingTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9411, new Class[0]);
        // Returns 0 when the request entity has no request bean.
        return result.isSupported ? (Long) result.result : requestEntity.getRequestBean() == null ? 0 : requestEntity.getRequestBean().getProcessingDataBodyTime();
    }

    public boolean isLocalFailure() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9404, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TaskFailEnum taskFailEnum = getTaskFailure();
        // Covers build and serialize failures on both the request and the response side. Of these,
        // only the two request-side failures are also retryable by failure alone.
        return taskFailEnum == TaskFailEnum.BUILD_REQUEST_DATA_FAIL || taskFailEnum == TaskFailEnum.BUILD_RESPONSE_DATA_FAIL || taskFailEnum == TaskFailEnum.SERIALIZE_REQUEST_FAIL || taskFailEnum == TaskFailEnum.SERIALIZE_RESPONSE_FAIL;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public boolean isThreadCancelled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0]);
        // Cancellation is looked up in ThreadStateManager by this task's token.
        return result.isSupported ? (Boolean) result.result : ThreadStateManager.isThreadStateCancel(this.token);
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    // Connection and timing details of the last attempt, read by the request log in Executors.
    private SOTPConnection connection;
    /**
     * Holds one entry for each non-null setConnection, in order and with repeats, so its size
     * matches requestCount.
     */
    private final List<String> usedAddresses = new ArrayList<>();
    private long enqueueTime;
    private long connectStartTime;
    private long requestStartTime;
    private long sendRequestTime;
    private long responseStartTime;
    private long responseEndTime;
    private long encodeTime;
    private long responseCallbackQueueTime;
    private long responseLength;
    private int requestCount;

    /** The connection that served the task's last attempt; each attempt's IP is remembered. */
    public void setConnection(SOTPConnection connection) {
        this.connection = connection;
        // A null connection clears the current one but adds no address and no attempt. Example:
        // two attempts on the same IP leave that IP twice in usedAddresses and set requestCount to
        // 2, so isRetried is true.
        if (connection != null) {
            usedAddresses.add(connection.getIP());
            requestCount++;
        }
    }

    public SOTPConnection getConnection() {
        return connection;
    }

    public List<String> getUsedAddresses() {
        return usedAddresses;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public boolean isRetried() {
        return requestCount > 1;
    }

    public long getConnectionID() {
        // Without a connection, this and the next two getters fall back to 0, '0' and ''.
        return connection == null ? 0 : connection.getConnectionID();
    }

    public String getConnectionAliveTime() {
        return connection == null ? "0" : connection.getConnectAliveTime();
    }

    public String getRealIP() {
        return connection == null ? "" : connection.getIP();
    }

    public String getIpFrom() {
        // Read from the shared default IP strategy at call time, not stored on the task.
        return ctrip.business.ipstrategyv2.IPStrategyDispatcher.getDefaultServerIPStrategy().getIpFrom();
    }

    public String getGatewayTraceID() {
        // Returns the same value as getTraceId.
        return traceId;
    }

    public String getApiVersion() {
        return serviceKey;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFromOnRoad() {
        return cacheEnabled;
    }

    public boolean isForceUseCellular() {
        return false;
    }

    /** The server answered with an error (response code 1). */
    public boolean hasResponseError() {
        return responseData != null && responseData.getResponseCode() == 1;
    }

    public String getResponseInfo() {
        // Appends the response code and error info when there is a response, e.g. 'A1_c code 1 '
        // followed by the error info; otherwise it returns the bare request key.
        return getRequestKey() + (responseData == null ? "" : " code " + responseData.getResponseCode() + " " + responseData.getErrorInfor());
    }

    public long getEnqueueTime() {
        return enqueueTime;
    }

    public void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public long getSendRequestTime() {
        return sendRequestTime;
    }

    public void setSendRequestTime(long sendRequestTime) {
        this.sendRequestTime = sendRequestTime;
    }

    public long getResponseStartTime() {
        return responseStartTime;
    }

    public void setResponseStartTime(long responseStartTime) {
        this.responseStartTime = responseStartTime;
    }

    public long getResponseEndTime() {
        return responseEndTime;
    }

    public void setResponseEndTime(long responseEndTime) {
        this.responseEndTime = responseEndTime;
    }

    public long getEncodeTime() {
        return encodeTime;
    }

    public void setEncodeTime(long encodeTime) {
        this.encodeTime = encodeTime;
    }

    /** From the first byte of the answer to its end. */
    public long getReceiveDuration() {
        // Both stamps must be positive, else the result is 0. For example, a start of 1200 and an
        // end of 1350 give 150.
        return responseStartTime > 0 && responseEndTime > 0 ? responseEndTime - responseStartTime : 0;
    }

    /** From sending the request to the end of the answer. */
    public long getServiceTime() {
        // The same rule applies: a send of 1000 and an end of 1350 give 350, and a missing stamp
        // gives 0.
        return sendRequestTime > 0 && responseEndTime > 0 ? responseEndTime - sendRequestTime : 0;
    }

    public long getResponseCallbackQueueTime() {
        return responseCallbackQueueTime;
    }

    public void setResponseCallbackQueueTime(long responseCallbackQueueTime) {
        this.responseCallbackQueueTime = responseCallbackQueueTime;
    }

    public long getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = responseLength;
    }

    // 所有任务视为同等顺序
    @Override
    public int compareTo(Object object) {
        // Because every pair compares equal, a priority-ordered queue of these tasks keeps no
        // order by the priority field.
        return 0;
    }

    public interface FinishListener {
        /**
         * Called from finish at most once per finished cycle, on the thread that calls finish.
         */
        void onFinish();
    }

    /**
     * An entry for the task's details list; each field starts as an empty string, or null for the
     * cause.
     */
    public static class ErrorDetail {
        public String code;
        public String reason;
        public String detail;
        public Exception cause;

        public ErrorDetail() {
            code = "";
            reason = "";
            detail = "";
            cause = null;
        }
    }
}
