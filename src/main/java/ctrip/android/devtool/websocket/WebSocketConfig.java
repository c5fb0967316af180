/*
 * Carries everything needed to open one devtool WebSocket: primary and downgrade URLs, the two
 * ids, timeouts, reconnect and heartbeat settings, headers and the callback thread mode. Most
 * fields are final; only connectTimeout and maxReconnectAttempts can change after construction.
 * equals and hashCode decide whether DevToolWebSocketManager reuses its current client.
 */
package ctrip.android.devtool.websocket;

import java.util.Map;

public class WebSocketConfig {

    private final String url;
    private long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final boolean enableAutoReconnect;
    private final long reconnectInterval;
    private int maxReconnectAttempts;
    private final long heartbeatInterval;
    /**
     * Stored as the caller's map, not a copy, so later changes to that map show here.
     */
    private final Map<String, String> headers;
    private final CallbackThreadMode callbackThreadMode;
    private final String userID;
    private final String mpassID;
    /**
     * Holds the raw string passed as qrCode, not a URL built from it.
     */
    private final String mpassURL;
    /**
     * The manager passes an empty string here when the QR had no extranet parameter.
     */
    private final String downgradeURL;

    public WebSocketConfig(String url,
                           String downgradeURL,
                           String userID, String mpassID,
                           String qrCode,
                           long connectTimeout, long readTimeout, long writeTimeout,
                           boolean enableAutoReconnect, long reconnectInterval, int maxReconnectAttempts,
                           long heartbeatInterval, Map<String, String> headers, CallbackThreadMode callbackThreadMode) {
        this.url = url;
        this.userID = userID;
        this.mpassID = mpassID;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.enableAutoReconnect = enableAutoReconnect;
        this.reconnectInterval = reconnectInterval;
        this.maxReconnectAttempts = maxReconnectAttempts;
        this.heartbeatInterval = heartbeatInterval;
        this.headers = headers;
        this.callbackThreadMode = callbackThreadMode;
        this.mpassURL = qrCode;
        this.downgradeURL = downgradeURL;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public String getMpassID() {
        return mpassID;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isEnableAutoReconnect() {
        return enableAutoReconnect;
    }

    public long getReconnectInterval() {
        return reconnectInterval;
    }

    public int getMaxReconnectAttempts() {
        return maxReconnectAttempts;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CallbackThreadMode getCallbackThreadMode() {
        return callbackThreadMode;
    }

    public String getMpassURL() {
        return mpassURL;
    }

    /**
     * These setters can change a config the manager already holds as currentConfig; equals ignores
     * both fields, so changing them never makes the manager swap clients.
     */
    public void setMaxReconnectAttempts(int maxReconnectAttempts) {
        this.maxReconnectAttempts = maxReconnectAttempts;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getDowngradeURL() {
        return downgradeURL;
    }

    public enum CallbackThreadMode {
        BACKGROUND,
        MAIN_THREAD
    }

    /**
     * Identity rests only on url, userID and mpassID. Two configs differing only in timeouts,
     * headers, downgradeURL or mpassURL compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        WebSocketConfig that = (WebSocketConfig) obj;
        if (!url.equals(that.url)) {
            return false;
        }
        if (!userID.equals(that.userID)) {
            return false;
        }
        return mpassID.equals(that.mpassID);
    }

    /**
     * Every instance returns the class hash, so equal configs always share a hash as the equals
     * contract requires, though all configs fall into one hash bucket.
     */
    @Override
    public int hashCode() {
        return this.getClass().hashCode();
    }
}
