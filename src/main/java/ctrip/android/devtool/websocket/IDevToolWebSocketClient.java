/*
 * Contract the manager drives: connect, disconnect and release a socket, report state and config,
 * send text or bytes, and register listeners and per-channel receivers.
 */
package ctrip.android.devtool.websocket;

public interface IDevToolWebSocketClient {
    void connect();

    void disconnect();

    void release();

    WebSocketState getConnectionState();

    WebSocketConfig getConnectionConfig();

    boolean sendText(String text);

    boolean sendBinary(byte[] data);

    void addWebSocketListener(WebSocketListener listener);

    void receive(String channel, IDevToolReceiver receiver);

    void receiveImmediately(String channel, IDevToolReceiver receiver);

}
