/*
 * Holds the single app-wide devtool WebSocket session: it builds the session from a scanned QR
 * string, keeps the current client and config, sends messages and broadcasts online state. connect
 * parses the QR into a WebSocketConfig and hands it to initialize, which swaps the shared client.
 * send and sendMessage then use that client and config until disconnect or release. A listener
 * given to the common plugin flips the mpass online flag and broadcasts each change locally.
 */
package ctrip.android.devtool.websocket;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.message.DevToolMessage;
import ctrip.android.devtool.message.IEventMessage;
import ctrip.android.devtool.message.MessageFactory;
import ctrip.android.devtool.plugin.DevToolABTestPlugin;
import ctrip.android.devtool.plugin.DevToolAppPlugin;
import ctrip.android.devtool.plugin.DevToolCRNPlugin;
import ctrip.android.devtool.plugin.DevToolCommonPlugin;
import ctrip.android.devtool.plugin.DevToolFilePlugin;
import ctrip.android.devtool.plugin.DevToolJumpUrlPlugin;
import ctrip.android.devtool.plugin.DevToolLocalePlugin;
import ctrip.android.devtool.plugin.DevToolLoginPlugin;
import ctrip.android.devtool.plugin.DevToolMobileConfigPlugin;
import ctrip.android.devtool.plugin.DevToolNetworkConfigPlugin;
import ctrip.android.devtool.plugin.DevToolNetworkPlugin;
import ctrip.android.devtool.plugin.DevToolPluginManager;
import ctrip.android.devtool.plugin.DevToolStoragePlugin;
import ctrip.android.devtool.plugin.DevToolUBTPlugin;
import ctrip.android.devtool.utils.ToastUtils;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DevToolWebSocketManager {

    private static final DevToolWebSocketManager INSTANCE = new DevToolWebSocketManager();
    private IDevToolWebSocketClient webSocketClient;
    private WebSocketConfig currentConfig;
    /**
     * Volatile because listener callbacks write it and other threads read it through
     * isMpassOnline; disconnect and release both clear it.
     */
    private volatile boolean mPassOnline = false;

    static void setMpassOnline(DevToolWebSocketManager manager, boolean online) {
        manager.mPassOnline = online;
    }

    /**
     * Passed to DevToolCommonPlugin in the constructor. outline marks mpass offline while the app
     * link stays up; online also tells DevToolSendExecutor the connection is usable before
     * broadcasting.
     */
    private final DevToolCommonPlugin.OnMpassOnlineListener listener = new DevToolCommonPlugin.OnMpassOnlineListener() {

        @Override
        public void outline() {
            setMpassOnline(DevToolWebSocketManager.this, false);
            sendOnLineStateBroadcast(true, false, "app连接成功，mpass未上线。");
        }

        @Override
        public void online() {
            setMpassOnline(DevToolWebSocketManager.this, true);
            DevToolSendExecutor.getInstance().onConnectionAvailable();
            sendOnLineStateBroadcast(true, true, "app连接成功，mpass已上线。");
        }
    };

    /**
     * Runs once, through the eager INSTANCE, and registers thirteen plugins with
     * DevToolPluginManager; only the common plugin gets the listener that drives the online flag.
     */
    private DevToolWebSocketManager() {
        DevToolLogger.printLog("开始初始化集成plugins");
        DevToolPluginManager.getInstance().addPlugin(new DevToolCommonPlugin(listener));
        DevToolPluginManager.getInstance().addPlugin(new DevToolABTestPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolMobileConfigPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolStoragePlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolJumpUrlPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolNetworkConfigPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolNetworkPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolCRNPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolLoginPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolAppPlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolLocalePlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolFilePlugin());
        DevToolPluginManager.getInstance().addPlugin(new DevToolUBTPlugin());
    }

    public static DevToolWebSocketManager getInstance() {
        return INSTANCE;
    }

    public IDevToolWebSocketClient connect(String qrCode) {
        Uri parse = Uri.parse(qrCode);
        if (parse != null) {
            String id = parse.getQueryParameter("id");
            String host = parse.getQueryParameter("host");
            String extranet = parse.getQueryParameter("extranet");
            if (id != null && host != null) {
                String sourceID = UUID.randomUUID().toString();
                String url = String.format("ws://%s/websocket/%s:%s", host, sourceID, id);
                String downgradeURL = "";
                if(!TextUtils.isEmpty(extranet)){
                   downgradeURL = String.format("wss://%s/websocket/%s:%s", extranet, sourceID, id);
                }
                DevToolLogger.printLog("开始建立连接："+url+" "+sourceID+" "+id);
                ToastUtils.showToastSafe("开始建立连接："+url);
                Map<String, String> headers = new HashMap<>();
                headers.put("cid", ClientID.getClientID());
                headers.put("vid", UBTLogPrivateUtil.getUBTVid());
                // sourceID becomes userID, id becomes mpassID and the raw QR string is kept as
                // mpassURL. Timeouts are 3000 connect and 30000 read and write, with
                // auto-reconnect every 1000, at most 1 attempt and heartbeat interval 0.
                WebSocketConfig config = new WebSocketConfig(url, downgradeURL, sourceID, id, qrCode,
                        3000, 30000, 30000,
                        true, 1000, 1, 00, headers,
                        WebSocketConfig.CallbackThreadMode.BACKGROUND);
                // sourceID is new on every call, so this config never equals the current one;
                // initialize therefore releases any earlier client and builds a new one before
                // connect runs.
                IDevToolWebSocketClient client = initialize(config);
                client.connect();
                return client;
            }
        }
        return null;
    }

    /**
     * Keeps the client object so reconnect can reuse it, but drops the online flag and removes the
     * stored socket_host entry.
     */
    public void disconnect() {
        if (webSocketClient != null) {
            webSocketClient.disconnect();
        }
        mPassOnline = false;
        clearConnectionConfig();
    }


    public boolean isMpassOnline() {
        return mPassOnline;
    }

    public IDevToolWebSocketClient getClient() {
        return webSocketClient;
    }

    public WebSocketState getConnectionState() {
        return webSocketClient != null ? webSocketClient.getConnectionState() : WebSocketState.DISCONNECTED;
    }

    public WebSocketConfig getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Equality covers only url, userID and mpassID, so an equal config reuses the existing client
     * unchanged and its new timeouts or headers are ignored. Otherwise the old client is released
     * before a replacement carrying a DevToolWebSocketListener is stored. With currentConfig null,
     * equals is false and a client is always created.
     */
    private IDevToolWebSocketClient initialize(WebSocketConfig config) {
        if (!config.equals(currentConfig)) {
            if (webSocketClient != null) {
                webSocketClient.release();
            }
            webSocketClient = new DevToolWebSocketClientImpl(config);
            webSocketClient.addWebSocketListener(new DevToolWebSocketListener());
            currentConfig = config;
        }
        return webSocketClient;
    }

    public boolean isConnectReady() {
        return getConnectionState() == WebSocketState.CONNECTED;
    }

    public void reconnect() {
        if (webSocketClient != null) {
            webSocketClient.connect();
        }
    }

    /**
     * Unlike disconnect, this also nulls the client and config, so send and sendMessage return
     * false until the next connect; the stored socket_host is left in place.
     */
    public void release() {
        if (webSocketClient != null) {
            webSocketClient.release();
            webSocketClient = null;
        }
        mPassOnline = false;
        currentConfig = null;
    }

    /**
     * Persists the original QR string, not the built ws URL, under the same key that
     * clearConnectionConfig removes.
     */
    protected void saveConnectionConfig(WebSocketConfig config) {
        CTKVStorage.getInstance().setString("WebTool", "socket_host", config.getMpassURL());
    }

    protected void clearConnectionConfig() {
        CTKVStorage.getInstance().remove("WebTool", "socket_host");
    }

    /**
     * MessageFactory wraps the event using currentConfig, and the sendText result for its JSON is
     * returned.
     */
    public boolean send(IEventMessage eventMessage) {
        if (currentConfig == null || webSocketClient == null) {
            return false;
        }
        DevToolMessage message = MessageFactory.getInstance().createMessage(eventMessage, currentConfig);
        return webSocketClient.sendText(JsonUtils.toJson(message));
    }

    public boolean sendMessage(DevToolMessage message) {
        if (currentConfig == null || webSocketClient == null) {
            return false;
        }
        // bindServer gets the config's userID and mpassID only when from or to is empty, so a
        // fully addressed message is sent as given.
        if (TextUtils.isEmpty(message.getFrom()) || TextUtils.isEmpty(message.getTo())) {
            message.bindServer(currentConfig.getUserID(), currentConfig.getMpassID());
        }
        return webSocketClient.sendText(JsonUtils.toJson(message));
    }

    /**
     * The local broadcast with action webtool_state_change reaches only receivers registered
     * through LocalBroadcastManager in this process; the listener callbacks always pass selfOnline
     * true.
     */
    public void sendOnLineStateBroadcast(boolean selfOnline, boolean mpassOnline, String msg) {
        Intent intent = new Intent("webtool_state_change");
        intent.putExtra("mpassOnline", mpassOnline);
        intent.putExtra("selfOnline", selfOnline);
        intent.putExtra("msg", msg);
        LocalBroadcastManager.getInstance(FoundationContextHolder.getContext()).sendBroadcast(intent);
    }
}
