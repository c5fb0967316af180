/*
 * Holds the process-wide HTTP settings that CTHTTPClient reads on every send: the options object
 * (URL policy, customer headers, gateway config) and the policy that builds the SOA head. init
 * swaps in a whole options object. Since the client calls getOptions on each request, later
 * changes made through the setters apply to the next request.
 */
package ctrip.android.http;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.params.DefaultCTHTTPUrlPolicy;
import ctrip.android.httpv2.params.ISOAGatewayConfig;
import ctrip.android.service.clientinfo.ClientID;

/** Settings of the HTTP stack, installed once at start through NetworkConfigManager. */
public class HttpConfig {
    private static HttpConfigOptions options = new HttpConfigOptions();
    private static final HttpParamsPolicy paramsPolicy = new HttpParamsPolicy();

    public static void init(HttpConfigOptions configOptions) {
        // A null argument keeps the current options, so the defaults below stay in force.
        if (configOptions != null) {
            options = configOptions;
        }
    }

    public static HttpConfigOptions getOptions() {
        return options;
    }

    public static HttpParamsPolicy getHttpParamsPolicy() {
        return paramsPolicy;
    }

    /** Builds the common "head" block that SOA request bodies carry. */
    public static class HttpParamsPolicy {
        /**
         * Builds a fresh object on each call, so buildBody can add extensions to it without
         * touching any other request's head.
         */
        public JSONObject getSOAHead() {
            JSONObject head = new JSONObject();
            head.put("cid", ClientID.getClientID());
            head.put("ctok", "");
            head.put("cver", "852.001");
            head.put("lang", "01");
            head.put("sid", "8888");
            head.put("syscode", "32");
            head.put("auth", "");
            head.put("sauth", "");
            JSONObject extension = new JSONObject();
            extension.put("name", "deviceModel");
            extension.put("value", android.os.Build.MODEL);
            // The device model travels as a name/value entry in the head's extension list.
            head.put("extension", new Object[]{extension});
            return head;
        }
    }

    public static class HttpConfigOptions {
        public boolean autoSetCookie;
        public boolean debugMode;
        public boolean sslPinningEnable = true;
        /**
         * Each entry is set as a header on every SOA request and replaces any earlier header of
         * the same name.
         */
        public Map<String, String> customerHeader = new HashMap<>();
        public DefaultCTHTTPUrlPolicy urlPolicy = new DefaultCTHTTPUrlPolicy();
        /**
         * Null by default, in which case sendRequest adds no sub-environment header.
         */
        public ISOAGatewayConfig soaGatewayConfig;

        public HttpConfigOptions setAutoSetCookie(boolean autoSetCookie) {
            this.autoSetCookie = autoSetCookie;
            return this;
        }

        public HttpConfigOptions setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public HttpConfigOptions setCustomerHeader(Map<String, String> headers) {
            // Null becomes an empty map, because sendRequest iterates this map on every request.
            this.customerHeader = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public HttpConfigOptions setSslPinningEnable(boolean enable) {
            this.sslPinningEnable = enable;
            return this;
        }

        public HttpConfigOptions setUrlPolicy(DefaultCTHTTPUrlPolicy policy) {
            this.urlPolicy = policy;
            return this;
        }

        public HttpConfigOptions setSoaGatewayConfig(ISOAGatewayConfig config) {
            this.soaGatewayConfig = config;
            return this;
        }
    }
}
