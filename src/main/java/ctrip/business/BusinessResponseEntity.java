/*
 * Carries the outcome of one request through plain fields with getters and setters. A fresh entity
 * has an empty state, error code 0, NO_FAIL, no bean and a cachedTime of -1. CacheHandler writes
 * saveCacheTimestamp when it stores an entity, and sets fromCache and cachedTime when it hands one
 * back. clone2 gives a second waiting caller its own entity: every field is copied by reference
 * except extLogInfo, which gets its own map.
 */
package ctrip.business;

import java.util.HashMap;
import java.util.Map;

import ctrip.business.comm.RequestTask;
import ctrip.business.comm.TaskFailEnum;

/**
 * What one SOTP request came back with: state "0" success, "1" server error, "2" transport
 * failure, with the error code and text, the decoded response bean, where it came from (cache,
 * on-road) and the trace data of the task.
 */
public class BusinessResponseEntity {
    /**
     * Public and without accessors, unlike the other fields; it is NULL until the transport sets
     * it, and clone2 carries it over.
     */
    public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL;
    /** The answer body as JSON text, when it came as JSON; kept for the network log. */
    public String responseJsonString;
    private String traceIDV2;

    /**
     * Starts as the empty string, so a new entity matches none of the states until one is set.
     */
    private String responseState = "";
    private int errorCode;
    private String errorInfo = "";
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;
    private CtripBusinessBean responseBean;
    private boolean fromCache;
    private boolean fromRoad;
    /**
     * The -1 default marks a live answer. CacheHandler.getCacheFromKey overwrites it with the
     * current time minus saveCacheTimestamp, so an answer saved at 1000 and read at 4500 gets
     * 3500.
     */
    private long cachedTime = -1;
    /**
     * Wall-clock milliseconds set by CacheHandler.saveCache just before storing; it stays 0 if the
     * entity is never saved.
     */
    private long saveCacheTimestamp;
    private String traceId;
    private String tripTraceId;
    private String gateRegion;
    private long connectionID;
    private long responseLength;
    private RequestTask task;
    /**
     * Final and created with the entity. getExtLogInfo hands out this map itself, so callers add
     * log entries straight into it.
     */
    private final Map<String, String> extLogInfo = new HashMap<>();

    /**
     * Builds a new entity on each call; no instance is shared.
     */
    public static BusinessResponseEntity getInstance() {
        return new BusinessResponseEntity();
    }

    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public TaskFailEnum getFailType() {
        return failType;
    }

    public void setFailType(TaskFailEnum failType) {
        this.failType = failType;
    }

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromRoad() {
        return fromRoad;
    }

    public void setFromRoad(boolean fromRoad) {
        this.fromRoad = fromRoad;
    }

    /** Age of the cached answer in milliseconds; -1 when the answer is not from the cache. */
    public long getCachedTime() {
        return cachedTime;
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public long getSaveCacheTimestamp() {
        return saveCacheTimestamp;
    }

    public void setSaveCacheTimestamp(long saveCacheTimestamp) {
        this.saveCacheTimestamp = saveCacheTimestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceIDV2() {
        return traceIDV2;
    }

    public void setTraceIDV2(String traceIDV2) {
        this.traceIDV2 = traceIDV2;
    }

    public String getTripTraceId() {
        return tripTraceId;
    }

    public void setTripTraceId(String tripTraceId) {
        this.tripTraceId = tripTraceId;
    }

    public String getGateRegion() {
        return gateRegion;
    }

    public void setGateRegion(String gateRegion) {
        this.gateRegion = gateRegion;
    }

    public long getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(long connectionID) {
        this.connectionID = connectionID;
    }

    public long getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = responseLength;
    }

    public RequestTask getTask() {
        return task;
    }

    public void setTask(RequestTask task) {
        this.task = task;
    }

    public Map<String, String> getExtLogInfo() {
        return extLogInfo;
    }

    /** A copy of this answer (same bean, own log values), for a second caller waiting on it. */
    public BusinessResponseEntity clone2() {
        BusinessResponseEntity copy = new BusinessResponseEntity();
        copy.errorCodeFromServer = errorCodeFromServer;
        copy.responseState = responseState;
        copy.errorCode = errorCode;
        copy.errorInfo = errorInfo;
        copy.failType = failType;
        copy.responseBean = responseBean;
        copy.fromCache = fromCache;
        copy.fromRoad = fromRoad;
        copy.cachedTime = cachedTime;
        copy.saveCacheTimestamp = saveCacheTimestamp;
        copy.traceId = traceId;
        copy.tripTraceId = tripTraceId;
        copy.traceIDV2 = traceIDV2;
        // responseJsonString has no getter, so copying it here is the only way the copy keeps the
        // JSON text for the log.
        copy.responseJsonString = responseJsonString;
        copy.gateRegion = gateRegion;
        copy.connectionID = connectionID;
        copy.responseLength = responseLength;
        // The task is shared with the original, so state set on it through either entity is seen
        // by both.
        copy.task = task;
        // putAll fills the copy's own map, so entries added afterwards to either entity's log map
        // stay on that entity only.
        copy.extLogInfo.putAll(extLogInfo);
        return copy;
    }
}
