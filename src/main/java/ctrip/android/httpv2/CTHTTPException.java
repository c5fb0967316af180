package ctrip.android.httpv2;

/** The cause of a failed request, with the error code of the HTTP layer. */
public class CTHTTPException extends Exception {
    public int errorCode;

    public CTHTTPException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
