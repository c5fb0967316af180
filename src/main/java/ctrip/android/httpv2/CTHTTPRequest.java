/*
 * Holds everything CTHTTPClient.sendRequest reads for one call, set through chainable setters
 * after buildHTTPRequest or buildHTTPRequestForJson. The client reads the body sources, response
 * class, timeout, retry flag, common-head flag, extensions and main-thread flag. cancelRequest
 * sets canceled, which the client checks before every callback.
 */
package ctrip.android.httpv2;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.httpv2.badnetwork.BadNetworkConfig;

/**
 * One POST to a SOA service: the path (relative to the gateway, or a full URL), the body object
 * (sent as JSON) or raw JSON bytes, and the class the reply body is parsed into.
 */
public class CTHTTPRequest<T> {
    private String url;
    private Object requestBean;
    private byte[] bodyBytes;
    private Class<T> responseClass;
    /**
     * Milliseconds; becomes the OkHttp call timeout, which covers the whole call.
     */
    private long timeout = 15000;
    /**
     * True by default, so OkHttp may retry the call after a connection failure.
     */
    private boolean retry = true;
    private boolean useCommonHead;
    private boolean sendImmediately;
    private boolean disableSOTPProxy;
    private boolean callbackToMainThread = true;
    private List<SOAExtension> soaExtensions = new ArrayList<>();
    private BadNetworkConfig badNetworkConfig;
    /**
     * Volatile because cancelRequest writes it on the caller's thread while OkHttp callback
     * threads and the main thread read it. Once set to true it is never reset.
     */
    volatile boolean canceled;

    public static <T> CTHTTPRequest<T> buildHTTPRequest(String url, Object requestBean, Class<T> responseClass) {
        CTHTTPRequest<T> request = new CTHTTPRequest<>();
        request.url = url;
        request.requestBean = requestBean;
        request.responseClass = responseClass;
        return request;
    }

    /**
     * The bytes go out exactly as given, because buildBody returns them first, so setUseCommonHead
     * and SOA extensions have no effect here. The reply is parsed into a fastjson JSONObject.
     */
    public static CTHTTPRequest<com.alibaba.fastjson.JSONObject> buildHTTPRequestForJson(String url, byte[] body) {
        CTHTTPRequest<com.alibaba.fastjson.JSONObject> request = buildHTTPRequest(url, null, com.alibaba.fastjson.JSONObject.class);
        request.bodyBytes = body;
        return request;
    }

    public String getUrl() {
        return url;
    }

    public Object getRequestBean() {
        return requestBean;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public CTHTTPRequest<T> timeout(long millis) {
        this.timeout = millis;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * The flag is inverted: disableRetry(true) sets retry to false.
     */
    public CTHTTPRequest<T> disableRetry(boolean disable) {
        this.retry = !disable;
        return this;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * When true, buildBody adds the common head to a body that has none. It has no effect on
     * raw-byte bodies.
     */
    public CTHTTPRequest<T> setUseCommonHead(boolean useCommonHead) {
        this.useCommonHead = useCommonHead;
        return this;
    }

    public boolean isUseCommonHead() {
        return useCommonHead;
    }

    public CTHTTPRequest<T> setSendImmediately(boolean sendImmediately) {
        this.sendImmediately = sendImmediately;
        return this;
    }

    public boolean isSendImmediately() {
        return sendImmediately;
    }

    /** This client always sends over HTTP; the flag is kept for callers that ask for it. */
    public CTHTTPRequest<T> disableSOTPProxy(boolean disable) {
        this.disableSOTPProxy = disable;
        return this;
    }

    /**
     * True by default, so callbacks are posted to the main looper unless they are already on it.
     */
    public boolean isCallbackToMainThread() {
        return callbackToMainThread;
    }

    public void setCallbackToMainThread(boolean callbackToMainThread) {
        this.callbackToMainThread = callbackToMainThread;
    }

    public CTHTTPRequest<T> setSOAExtensions(List<SOAExtension> extensions) {
        // Null becomes an empty list, so buildBody can test isEmpty and iterate without a null
        // check.
        this.soaExtensions = extensions == null ? new ArrayList<SOAExtension>() : extensions;
        return this;
    }

    public List<SOAExtension> getSOAExtensions() {
        return soaExtensions;
    }

    public CTHTTPRequest<T> setBadNetworkConfig(BadNetworkConfig config) {
        this.badNetworkConfig = config;
        return this;
    }

    public BadNetworkConfig getBadNetworkConfig() {
        return badNetworkConfig;
    }

    /** A name/value pair added to the "extension" list of the SOA head. */
    public static class SOAExtension {
        public String name;
        public String value;

        public SOAExtension() {
        }

        public SOAExtension(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
