/*
 * Immutable description of one outgoing network request, tagged with category NETWORK and event
 * type appSendNewRequest. A chain of constructors each fills in the arguments it lacks and
 * delegates to the ten-argument one, the only place fields are assigned. Missing strings become
 * empty and a missing timestamp or requestSize becomes -1. Missing headers become null, and so
 * does body when only requestId is given.
 */
package ctrip.android.devtool.message.network;

import ctrip.android.devtool.message.IEventMessage;

public class DevToolNetworkRequestEvent implements IEventMessage {
    private final String requestId;
    private final String body;
    private final String type;
    /**
     * The array is stored as given and the getter returns the same reference, so later changes to
     * the array show through.
     */
    private final DevToolNetworkHeader[] headers;
    /**
     * Boxed Long: the shorter constructors use -1 for "unset", but a caller can still pass null
     * explicitly.
     */
    private final Long timestamp;
    private final String serverCode;
    private final String method;
    private final Long requestSize;
    private final String url;
    private final String env;

    /**
     * The only constructor that leaves body null; the two-argument form passes the caller's body,
     * which may itself be null.
     */
    public DevToolNetworkRequestEvent(String requestId) {
        // Example: new DevToolNetworkRequestEvent("r1") gives type "", headers null, timestamp -1,
        // serverCode "", method "", requestSize -1, url "" and env "".
        this(requestId, null, "", null, -1L, "", "", -1L, "", "");
    }

    public String getBody() {
        return body;
    }

    @Override
    public String getCategory() {
        return "NETWORK";
    }

    public String getEnv() {
        return env;
    }

    @Override
    public String getEventType() {
        return "appSendNewRequest";
    }

    public DevToolNetworkHeader[] getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestId() {
        return requestId;
    }

    public Long getRequestSize() {
        return requestSize;
    }

    public String getServerCode() {
        return serverCode;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public DevToolNetworkRequestEvent(String requestId, String body) {
        this(requestId, body, "", null, -1L, "", "", -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type) {
        this(requestId, body, type, null, -1L, "", "", -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers) {
        this(requestId, body, type, headers, -1L, "", "", -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers, Long timestamp) {
        this(requestId, body, type, headers, timestamp, "", "", -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers, Long timestamp,
                               String serverCode) {
        this(requestId, body, type, headers, timestamp, serverCode, "", -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers, Long timestamp,
                               String serverCode, String method) {
        this(requestId, body, type, headers, timestamp, serverCode, method, -1L, "", "");
    }

    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers, Long timestamp,
                               String serverCode, String method, Long requestSize) {
        this(requestId, body, type, headers, timestamp, serverCode, method, requestSize, "", "");
    }

    /**
     * Example: passing a url but no env sets env to an empty string.
     */
    public DevToolNetworkRequestEvent(String requestId, String body, String type, DevToolNetworkHeader[] headers, Long timestamp,
                               String serverCode, String method, Long requestSize, String url) {
        this(requestId, body, type, headers, timestamp, serverCode, method, requestSize, url, "");
    }

    /**
     * Assigns every field exactly as passed, with no null checks or defaults; every shorter
     * constructor ends here.
     */
    public DevToolNetworkRequestEvent(String requestId,
                               String body,
                               String type,
                               DevToolNetworkHeader[] headers,
                               Long timestamp,
                               String serverCode,
                               String method,
                               Long requestSize,
                               String url,
                               String env) {
        this.requestId = requestId;
        this.body = body;
        this.type = type;
        this.headers = headers;
        this.timestamp = timestamp;
        this.serverCode = serverCode;
        this.method = method;
        this.requestSize = requestSize;
        this.url = url;
        this.env = env;
    }
}
