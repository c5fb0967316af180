// Stand-in for the ServerPush websocket SDK (server push channel); built on OkHttp WebSocket, only what the app calls.
package com.ctrip.serverpush;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Push channel over a websocket: connects with the user info as query parameters, delivers
 * {"bizCode","data"} messages, pings, and reconnects with a growing delay after failures.
 */
public class ServerPush {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServerPushEventHandler eventHandler;
    private UserInfo userInfo;
    private SSLContext sslContext; // null = the platform default
    private int connectionOpenTimeout = 10000, pingInterval = 30000, pingTimeout = 30000;
    private int reconnectDelay = 100, reconnectDelayMax = 15000, reconnectAttempts = -1;
    private WebSocket socket;
    private volatile boolean opened;
    private String url;
    private int attempts;

    public void initialize() {
        attempts = 0;
        opened = false;
    }

    public void setEventHandler(ServerPushEventHandler h) { eventHandler = h; }
    public void setUserInfo(UserInfo u) { userInfo = u; }
    public void setSSLContext(SSLContext c) { sslContext = c; }
    public void setConnectionOpenTimeout(int ms) { connectionOpenTimeout = ms; }
    public void setPingInterval(int ms) { pingInterval = ms; }
    public void setPingTimeout(int ms) { pingTimeout = ms; }
    public void setReconnectDelay(int ms) { reconnectDelay = ms; }
    public void setReconnectDelayMax(int ms) { reconnectDelayMax = ms; }
    /** -1 = without limit. */
    public void setReconnectAttempts(int n) { reconnectAttempts = n; }

    public boolean opened() {
        return opened;
    }

    public void connect(String wsUrl) {
        url = wsUrl;
        attempts = 0;
        open();
    }

    private void open() {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(connectionOpenTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(pingTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(pingInterval, TimeUnit.MILLISECONDS);
        Uri.Builder u = Uri.parse(url).buildUpon();
        if (userInfo != null) u.appendQueryParameter("acid", userInfo.acid).appendQueryParameter("resource", userInfo.resource).appendQueryParameter("type", userInfo.type);
        socket = b.build().newWebSocket(new Request.Builder().url(u.build().toString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                opened = true;
                attempts = 0;
                if (eventHandler != null) eventHandler.onOpened(ServerPush.this);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (eventHandler == null) return;
                try {
                    JSONObject o = new JSONObject(text);
                    eventHandler.onMessage(ServerPush.this, o.optString("bizCode"), o.optString("data"));
                } catch (Exception e) {
                    eventHandler.onError(ServerPush.this, "bad message: " + e.getMessage());
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                opened = false;
                if (eventHandler != null) eventHandler.onClosed(ServerPush.this);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                opened = false;
                if (eventHandler != null) eventHandler.onError(ServerPush.this, String.valueOf(t.getMessage()));
                scheduleReconnect(String.valueOf(t.getMessage()));
            }
        });
    }

    private void scheduleReconnect(String reason) {
        if (reconnectAttempts >= 0 && attempts >= reconnectAttempts) return;
        attempts++;
        int delay = (int) Math.min((long) reconnectDelay << Math.min(attempts - 1, 16), reconnectDelayMax);
        if (eventHandler != null) eventHandler.onReconnect(this, attempts, delay, reason);
        handler.postDelayed(() -> {
            if (eventHandler != null) eventHandler.onReconnecting(this);
            open();
        }, delay);
    }
}
