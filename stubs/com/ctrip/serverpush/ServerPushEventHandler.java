// Stand-in for the ServerPush websocket SDK (server push channel); built on OkHttp WebSocket, only what the app calls.
package com.ctrip.serverpush;

import java.util.HashMap;

/** Connection and message events of a ServerPush. */
public interface ServerPushEventHandler {
    void onOpened(ServerPush serverPush);

    void onClosed(ServerPush serverPush);

    void onError(ServerPush serverPush, String error);

    void onEvent(ServerPush serverPush, String name, HashMap<String, String> dict);

    void onMessage(ServerPush serverPush, String bizCode, String data);

    void onReconnect(ServerPush serverPush, int made, int delay, String reason);

    void onReconnecting(ServerPush serverPush);
}
