package ctrip.flipper.format;

import java.util.List;

import ctrip.flipper.business.IHttpInfoReporter;

/** Network records sent to the desktop debug tool, and the reporter that receives them while the tool is on. */
public class CTNetworkReporter {
    private static volatile IHttpInfoReporter reporter;

    public static class Header {
        public String name;
        public String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class RequestInfo {
        public String requestId;
        public long timeStamp;
        public List<Header> headers;
        public String method;
        public String uri;
        public byte[] body;
        /** "SOTP" or "HTTP". */
        public String type;
        public String serverCode;
    }

    public static class ResponseInfo {
        public String requestId;
        public long timeStamp;
        public int statusCode;
        public String statusReason;
        public List<Header> headers;
        public byte[] body;
        public String type;
        public String serverCode;
        public boolean isMock;
        public long cacheTime;
        public String extInfo;
    }

    /** What is known of a request before it is sent, to look up a mock answer. */
    public static class PartialRequestInfo {
        public String requestId;
        public String uri;
        public String serverCode;
        public byte[] body;
    }

    public static void setReporter(IHttpInfoReporter r) { reporter = r; }

    public static void reportRequest(RequestInfo info) { IHttpInfoReporter r = reporter; if (r != null) r.reportHttpRequest(info); }

    public static void reportResponse(ResponseInfo info) { IHttpInfoReporter r = reporter; if (r != null) r.reportHttpResponse(info); }

    /** A mock answer from the debug tool, or null to send the request for real. */
    public static ResponseInfo getMockResponse(PartialRequestInfo info) { IHttpInfoReporter r = reporter; return r == null ? null : r.getMockResponse(info); }
}
