package ctrip.business;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.business.cache.CacheConfig;
import ctrip.business.util.CommEncodingType;

/**
 * One SOTP request as the caller hands it to SOTPClient: the request bean and the class its
 * answer is decoded into, the token the client gives it, how the body is encoded, caching, the
 * timeout, trace ids and extra log values.
 */
public class BusinessRequestEntity {
    /** Sent ahead by preLoadRequest; its answer waits for the real request. */
    public boolean isPreLoad;
    /** The request body as JSON, kept for the network log. */
    public String requestJsonString;
    /** Whether the caller's callback is posted to the main thread. */
    public boolean callbackToMainThread;
    private final String traceIDV2 = java.util.UUID.randomUUID().toString();
    private CtripBusinessBean requestBean;
    private Class<?> responseClass;
    private String token;
    private String traceID;
    private String tripTraceId;
    private String httpServiceCode = "";
    private String httpOperation = "";
    private CommEncodingType commEncodingType = CommEncodingType.None;
    private CacheConfig cacheConfig;
    private CTNetworkControlWrapper controlTask;
    private long inQueueTimeMills;
    private long timeoutInterval = 15000;
    private boolean fromHttp;
    private boolean jsonFormatEncode;
    private boolean protocolBuffer;
    private boolean utf8Encoded;
    private boolean needRetry;
    private boolean shortConn;
    private boolean supportExtention;
    private final Map<String, String> logExtInfo = new HashMap<>();

    public static BusinessRequestEntity getInstance() {
        return new BusinessRequestEntity();
    }

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    /** Trace id made for this request when it was created; the task sends it to the gateway. */
    public String getTraceIDV2() {
        return traceIDV2;
    }

    public String getTripTraceId() {
        return tripTraceId;
    }

    public void setTripTraceId(String tripTraceId) {
        this.tripTraceId = tripTraceId;
    }

    public String getHttpServiceCode() {
        return httpServiceCode;
    }

    public void setHttpServiceCode(String httpServiceCode) {
        this.httpServiceCode = httpServiceCode;
    }

    public String getHttpOperation() {
        return httpOperation;
    }

    public void setHttpOperation(String httpOperation) {
        this.httpOperation = httpOperation;
    }

    public CommEncodingType getCommEncodingType() {
        return commEncodingType;
    }

    public void setCommEncodingType(CommEncodingType commEncodingType) {
        this.commEncodingType = commEncodingType;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public CTNetworkControlWrapper getControlTask() {
        return controlTask;
    }

    public void setControlTask(CTNetworkControlWrapper controlTask) {
        this.controlTask = controlTask;
    }

    public long getInQueueTimeMills() {
        return inQueueTimeMills;
    }

    public void setInQueueTimeMills(long inQueueTimeMills) {
        this.inQueueTimeMills = inQueueTimeMills;
    }

    /** Milliseconds the client waits for the answer before failing the task. */
    public long getTimeoutInterval() {
        return timeoutInterval;
    }

    public void setTimeoutInterval(long timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
    }

    public boolean isFromHttp() {
        return fromHttp;
    }

    public void setFromHttp(boolean fromHttp) {
        this.fromHttp = fromHttp;
    }

    public boolean isJsonFormatEncode() {
        return jsonFormatEncode;
    }

    public void setJsonFormatEncode(boolean jsonFormatEncode) {
        this.jsonFormatEncode = jsonFormatEncode;
    }

    public boolean isProtocolBuffer() {
        return protocolBuffer;
    }

    public void setProtocolBuffer(boolean protocolBuffer) {
        this.protocolBuffer = protocolBuffer;
    }

    public boolean isUTF8Encoded() {
        return utf8Encoded;
    }

    public void setUTF8Encoded(boolean utf8Encoded) {
        this.utf8Encoded = utf8Encoded;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public boolean isShortConn() {
        return shortConn;
    }

    public void setShortConn(boolean shortConn) {
        this.shortConn = shortConn;
    }

    public boolean isSupportExtention() {
        return supportExtention;
    }

    public void setSupportExtention(boolean supportExtention) {
        this.supportExtention = supportExtention;
    }

    /** Extra values merged into the request's log line. */
    public Map<String, String> getLogExtInfo() {
        return logExtInfo;
    }

    public void putExtInfo(String key, String value) {
        logExtInfo.put(key, value);
    }
}
