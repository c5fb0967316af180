package ctrip.android.httpv2;

/** Receives the outcome of one request sent by {@link CTHTTPClient}: exactly one of the two calls. */
public interface CTHTTPCallback<T> {
    void onResponse(CTHTTPResponse<T> response);

    void onError(CTHTTPError<? extends CTHTTPRequest> error);
}
