/*
 * Exception hierarchy for the devtool WebSocket. The three nested subclasses let a caller catch
 * one kind of failure, while catching WebSocketException covers all of them. Each class only
 * passes its message and cause up to Exception.
 */
package ctrip.android.devtool.websocket;

/** Why the devtool WebSocket failed: connection refused or lost, timeout, or no network. */
public class WebSocketException extends Exception {
    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class ConnectionException extends WebSocketException {
        public ConnectionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class TimeoutException extends WebSocketException {
        public TimeoutException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static class NetworkException extends WebSocketException {
        public NetworkException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
