/*
 * Holds one message passed between the devtool and a plugin. Sender and receiver ids, creation
 * time, category, event type and client type are set at construction. An optional request id, page
 * and payload are set afterwards. MessageFactory takes the sender and receiver from
 * WebSocketConfig and always uses client type "app". bindServer can later replace the two ids.
 */
package ctrip.android.devtool.message;

/**
 * devtool与插件之间的沟通信息
 */
public class DevToolMessage {
    private String from;                //发送方uuid
    private String to;                  //接收方uuid
    /**
     * Set to System.currentTimeMillis() when built by MessageFactory and final, so it records
     * creation time, not send time.
     */
    private final long timestamp;
    private final String category;      //分类
    private final String eventType;     //事件类型
    private final String clientType;
    private String requestId;
    private String page;
    private Object eventData;           //信息数据

    public DevToolMessage(String from, String to, long timestamp, String category, String eventType, String clientType) {
        this.from = from;
        this.to = to;
        this.timestamp = timestamp;
        this.category = category;
        this.eventType = eventType;
        this.clientType = clientType;
    }

    /**
     * Only from and to can change after construction; the other constructor fields are final.
     */
    public void bindServer(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getCategory() {
        return category;
    }

    public String getClientType() {
        return clientType;
    }

    public Object getEventData() {
        return eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFrom() {
        return from;
    }

    public String getPage() {
        return page;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTo() {
        return to;
    }

    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Every string is quoted except requestId and page, so a null requestId prints as null while a
     * null from prints as 'null'.
     */
    @Override
    public String toString() {
        return "DevToolMessage(" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", timestamp=" + timestamp +
                ", category='" + category + '\'' +
                ", eventType='" + eventType + '\'' +
                ", clientType='" + clientType + '\'' +
                ", requestId=" + requestId +
                ", page=" + page +
                ", eventData=" + eventData +
                ')';
    }
}
