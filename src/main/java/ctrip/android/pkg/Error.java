package ctrip.android.pkg;

/** A failed package request or download: code and message. */
public class Error {
    public int code;
    public String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + code + ", " + message + "}";
    }
}
