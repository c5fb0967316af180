package ctrip.android.httpv2;

import java.util.Map;

/** A successful reply: the HTTP status, headers and the body parsed into the request's class. */
public class CTHTTPResponse<T> {
    public int statusCode;
    public T responseBean;
    public Map<String, String> headers;
    public CTHTTPRequest<T> originRequest;
}
