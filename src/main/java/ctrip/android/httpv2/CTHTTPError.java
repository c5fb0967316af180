package ctrip.android.httpv2;

/** A failed request: HTTP status (or -1 when none came back) and the cause. */
public class CTHTTPError<T extends CTHTTPRequest> {
    public int statusCode = -1;
    public Exception exception;
    public T originRequest;

    public CTHTTPError() {
    }

    public CTHTTPError(int statusCode, T originRequest, Exception exception) {
        this.statusCode = statusCode;
        this.originRequest = originRequest;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "CTHTTPError{statusCode=" + statusCode + ", exception=" + exception + "}";
    }
}
