// Stand-in for the ServerPush websocket SDK (server push channel); built on OkHttp WebSocket, only what the app calls.
package com.ctrip.serverpush;

/** Who connects: client id, resource string and connection type. */
public class UserInfo {
    public String acid;
    public String resource;
    public String type;
}
