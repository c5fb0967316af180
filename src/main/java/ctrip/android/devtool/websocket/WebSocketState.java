package ctrip.android.devtool.websocket;

/** States of the connection to the desktop debug tool. */
public enum WebSocketState {
    INIT, CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED, FAILED, RELEASE
}
