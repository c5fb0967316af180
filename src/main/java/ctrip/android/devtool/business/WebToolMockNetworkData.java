/*
 * Bean for one replayed network record, holding a timestamp, the response JSON and the request's
 * service code. Its natural ordering is by timestamp, so sorted records run oldest first.
 */
package ctrip.android.devtool.business;

import org.json.JSONObject;

/** One recorded response of the debug tool's traffic replay, queued per service by recording time. */
public class WebToolMockNetworkData implements Comparable<WebToolMockNetworkData> {
    private long timestamp;
    private JSONObject responseData;
    private WebToolMockNetworkRequestData requestData;

    /** The recorded request: which service it called. */
    public static class WebToolMockNetworkRequestData {
        private String serverCode;

        public String getServerCode() {
            return serverCode;
        }

        public void setServerCode(String serverCode) {
            this.serverCode = serverCode;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject getResponseData() {
        return responseData;
    }

    public void setResponseData(JSONObject responseData) {
        this.responseData = responseData;
    }

    public WebToolMockNetworkRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(WebToolMockNetworkRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int compareTo(WebToolMockNetworkData other) {
        // Long.compare is used instead of subtraction, which could overflow for far-apart values.
        // For example, 1000 against 2000 gives -1, so the earlier record sorts first. Equal
        // timestamps compare as 0 whatever the responses hold.
        return Long.compare(timestamp, other.timestamp);
    }
}
