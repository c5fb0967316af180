package ctrip.business.proxy;

/** Health of the SOTP channel, used to decide when to send requests over the HTTP proxy instead. */
public class HttpServiceProxyClient {
    private static final HttpServiceProxyClient INSTANCE = new HttpServiceProxyClient();
    private static final int FAILS_TO_SWITCH = 3;
    private int consecutiveFails;
    private long lastStatusTime;

    public static HttpServiceProxyClient getInstance() { return INSTANCE; }

    public synchronized void markSotpRequestStatus(boolean success, long time) {
        consecutiveFails = success ? 0 : consecutiveFails + 1;
        lastStatusTime = time;
    }

    /** Three SOTP failures in a row send requests over HTTP until SOTP succeeds again. */
    public synchronized boolean shouldUseHttpProxy() {
        return consecutiveFails >= FAILS_TO_SWITCH;
    }
}
