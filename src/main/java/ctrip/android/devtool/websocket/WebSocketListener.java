/*
 * Callbacks a client raises on open, with a reconnect flag, on close with a code and reason, on
 * text or binary messages, on errors and on state changes.
 */
package ctrip.android.devtool.websocket;

public interface WebSocketListener {
    
    void onOpen(IDevToolWebSocketClient client, boolean isReconnect);
    
    void onClose(int code, String reason);
    
    void onTextMessage(String message);
    
    void onBinaryMessage(byte[] message);
    
    void onError(Throwable throwable);
    
    void onStateChanged(WebSocketState oldState, WebSocketState newState);
}
