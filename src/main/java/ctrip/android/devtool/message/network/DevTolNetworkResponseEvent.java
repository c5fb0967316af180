/*
 * Mutable bean describing one network response for the devtool, tagged with category NETWORK and
 * event type appSendNewResponse. Callers fill it through setters and read it through matching
 * getters. Category and type stay out of serialized output through the interface annotations.
 */
package ctrip.android.devtool.message.network;

import ctrip.android.devtool.message.IEventMessage;

public class DevTolNetworkResponseEvent implements IEventMessage {
    private String body;
    /**
     * Boxed numeric fields stay null until set, unlike requestId and isMock, which have initial
     * values.
     */
    private Long cacheTime;
    private String extInfo;
    private DevToolNetworkHeader[] headers;
    /**
     * Starts as an empty string rather than null, so an unset id reads as empty.
     */
    private String requestId = "";
    private Long responseSize;
    private String serverCode;
    private Integer statusCode;
    private String statusReason;
    private Long timestamp;
    private String type;
    /**
     * Starts as false, but setIsMock(null) can still make it null because the type is boxed.
     */
    private Boolean isMock = false;

    public String getBody() {
        return body;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    @Override
    public String getCategory() {
        return "NETWORK";
    }

    @Override
    public String getEventType() {
        return "appSendNewResponse";
    }

    public String getExtInfo() {
        return extInfo;
    }

    public DevToolNetworkHeader[] getHeaders() {
        return headers;
    }

    /**
     * The getter is named getIsMock, so bean-style readers see the property as isMock.
     */
    public Boolean getIsMock() {
        return isMock;
    }

    public String getRequestId() {
        return requestId;
    }

    public Long getResponseSize() {
        return responseSize;
    }

    public String getServerCode() {
        return serverCode;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCacheTime(Long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setHeaders(DevToolNetworkHeader[] headers) {
        this.headers = headers;
    }

    public void setIsMock(Boolean isMock) {
        this.isMock = isMock;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseSize(Long responseSize) {
        this.responseSize = responseSize;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
