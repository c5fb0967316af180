/*
 * Implements the push client on top of a ServerPush websocket connection and acts as its event
 * handler. init turns the config into connection settings, startServerPush opens the wss
 * connection and starts tracking foreground state, and the ServerPush callbacks route incoming
 * messages to listeners by bizCode. Along the way it emits connection-status, message and metric
 * traces through the optional ServerPushLogger. It uses isBackground, isFirstStarting and
 * isReconnecting to decide which connection events get a trace.
 */
package ctrip.android.serverpush;

import android.app.Application;
import android.content.Context;

import com.ctrip.serverpush.ServerPush;
import com.ctrip.serverpush.ServerPushEventHandler;
import com.ctrip.serverpush.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServerClientWebsocket extends PushServerClient implements ServerPushEventHandler {

    private static final String STATUS_CONNECTING = "Connecting";
    private static final String STATUS_SUCCESS = "Success";
    private static final String STATUS_RECONNECTING = "Reconnecting";
    private static final String STATUS_ERROR = "Error";

    private PushServerConfig pushServerConfig;
    private ServerPushLogger serverPushLogger;

    /**
     * Updated by the ApplicationState listener added in register; it stays false until then, so
     * earlier traces report foreground.
     */
    boolean isBackground = false;
    /**
     * Set by onReconnect and cleared by onOpened or by a new start, so a run of failed reconnects
     * is traced only once.
     */
    private boolean isReconnecting = false;
    /**
     * True from startServerPush until the first open or reconnect event, and only that event is
     * reported with is_first_time 1.
     */
    private boolean isFirstStarting = true;
    private long startConnectingTimestamp = 0;
    private boolean isRegistered = false;

    /**
     * Maps each bizCode to one listener; a later registration for the same bizCode replaces the
     * earlier one.
     */
    private ConcurrentHashMap<String, ServerPushMessageListener> callbackMap = new ConcurrentHashMap<>();
    private ServerPush serverPush = new ServerPush();

    /**
     * The handler is set here, at construction, before init or any connect call.
     */
    public PushServerClientWebsocket() {
        serverPush.initialize();
        serverPush.setEventHandler(this);
    }

    @Override
    public PushServerConfig getPushServerConfig() {
        return pushServerConfig;
    }

    @Override
    public ServerPushMessageListener getPushServerListener(String bizCode) {
        return this.callbackMap.get(bizCode);
    }

    @Override
    public ServerPushLogger getServerPushLogger() {
        return serverPushLogger;
    }

    @Override
    public void init(PushServerConfig config) {
        if (this.serverPush == null) {
            logError("init: serverPush == null");
            return;
        }
        // Must be called before startServerPush, which refuses to connect without a config; a null
        // config fails with NullPointerException at the clientId read.
        this.pushServerConfig = config;
        UserInfo userInfo = new UserInfo();
        userInfo.acid = this.pushServerConfig.clientId;
        // The resource string also carries the app id and app version; see
        // PushServerConfig.getResource.
        userInfo.resource = this.pushServerConfig.getResource();
        userInfo.type = "SERVERPUSH";
        System.out.println("[WSK]: ServerPush clientId = " + userInfo.acid);
        this.serverPush.setUserInfo(userInfo);
        this.serverPush.setSSLContext(null);
        this.serverPush.setConnectionOpenTimeout(10000);
        this.serverPush.setPingInterval(30000);
        this.serverPush.setPingTimeout(30000);
        this.serverPush.setReconnectDelay(100);
        this.serverPush.setReconnectDelayMax(15000);
        this.serverPush.setReconnectAttempts(-1);
    }

    @Override
    public boolean isConnected() {
        return this.serverPush == null ? false : this.serverPush.opened();
    }

    /**
     * Errors are reported as connection-status traces with status Error, so they share an event
     * name with the connecting, success and reconnecting traces.
     */
    void logError(String message) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "websocket");
        hashMap.put("status", STATUS_ERROR);
        hashMap.put("message", message);
        hashMap.put("is_background", this.isBackground ? "1" : "0");
        logTrace("o_serverpush_connection_status", hashMap);
    }

    void logMetric(String name, Map map) {
        // If no logger was set through setServerPushLogger, metrics and traces are dropped
        // silently.
        if (getServerPushLogger() != null) {
            // Each event is counted as a single occurrence with the value 1.0.
            getServerPushLogger().logMetric(name, 1.0d, map);
        }
    }

    void logTrace(String name, Map map) {
        if (getServerPushLogger() != null) {
            getServerPushLogger().logTrace(name, map);
        }
    }

    @Override
    public void onClosed(ServerPush source) {
        System.out.println("[WSK]: ServerPush 已经关闭");
    }

    @Override
    public void onError(ServerPush source, String error) {
        System.out.println("[WSK]: ServerPush 收到异常消息: error:" + error);
        logError("onError: " + error);
    }

    @Override
    public void onEvent(ServerPush source, String name, HashMap<String, String> dict) {
        // ServerPush's own named events are forwarded as metrics along with their attribute map.
        logMetric(name, dict);
    }

    @Override
    public void onMessage(ServerPush source, String bizCode, String data) {
        System.out.println("[WSK]: ServerPush 收到消息: bizCode:" + bizCode + ", data:" + data);
        ServerPushMessage serverPushMessage = new ServerPushMessage();
        serverPushMessage.bizCode = bizCode;
        serverPushMessage.messageData = data;
        // A message goes first to the listener for its bizCode, then to the universal listener;
        // either one may be absent.
        ServerPushMessageListener pushServerListener = getPushServerListener(bizCode);
        if (pushServerListener != null) {
            pushServerListener.onReceiveMessage(serverPushMessage);
        }
        ServerPushMessageListener universalListener = getPushServerListener("universalBizCode_inner");
        if (universalListener != null) {
            universalListener.onReceiveMessage(serverPushMessage);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bizcode", serverPushMessage.bizCode);
        hashMap.put("message", serverPushMessage.messageData);
        hashMap.put("type", "websocket");
        hashMap.put("is_background", this.isBackground ? "1" : "0");
        logTrace("o_serverpush_receive_message", hashMap);
    }

    @Override
    public void onOpened(ServerPush source) {
        System.out.println("[WSK]: ServerPush 打开成功");
        long elapsed = 0;
        boolean isFirstOpen = true;
        this.isReconnecting = false;
        // Only the first open after startServerPush measures elapsed time: for example, a start at
        // 1000 and an open at 1350 give elapsed 350, while later opens report 0.
        if (this.isFirstStarting) {
            this.isFirstStarting = false;
            elapsed = System.currentTimeMillis() - this.startConnectingTimestamp;
        } else {
            isFirstOpen = false;
        }
        // The first open is always traced; a later reopen is traced only while the app is in the
        // foreground.
        if (isFirstOpen || !this.isBackground) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "websocket");
            hashMap.put("status", STATUS_SUCCESS);
            hashMap.put("is_first_time", isFirstOpen ? "1" : "0");
            hashMap.put("elapsed", String.valueOf(elapsed));
            hashMap.put("is_background", this.isBackground ? "1" : "0");
            logTrace("o_serverpush_connection_status", hashMap);
        }
    }

    @Override
    public void onReconnect(ServerPush source, int made, int delay, String reason) {
        System.out.println("[WSK]: ServerPush 准备重连: made:" + made + ", delay:" + delay + ", reason:" + reason);
        // If a reconnect comes before any open, it uses up the first-start flag, so the eventual
        // open reports is_first_time 0 and elapsed 0.
        boolean wasFirstStarting = this.isFirstStarting;
        boolean shouldTrace = true;
        boolean isFirstTime = false;
        if (wasFirstStarting) {
            this.isFirstStarting = false;
            isFirstTime = true;
        } else if (this.isReconnecting || this.isBackground) {
            shouldTrace = false;
        }
        this.isReconnecting = true;
        if (shouldTrace) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "websocket");
            hashMap.put("status", STATUS_RECONNECTING);
            hashMap.put("is_first_time", isFirstTime ? "1" : "0");
            hashMap.put("message", reason);
            hashMap.put("is_background", this.isBackground ? "1" : "0");
            logTrace("o_serverpush_connection_status", hashMap);
        }
    }

    @Override
    public void onReconnecting(ServerPush source) {
        System.out.println("[WSK]: ServerPush 正在重连");
    }

    void register(Context context) {
        // The context must be an Application, or the cast throws ClassCastException. Only the
        // first successful call adds a listener.
        if (this.isRegistered) {
            return;
        }
        ApplicationState.init((Application) context).addListener(new ApplicationState.Listener() {
            @Override
            public void onBecameForeground() {
                // Feeds the is_background field of later traces and the trace filtering in
                // onOpened and onReconnect.
                PushServerClientWebsocket.this.isBackground = false;
            }

            @Override
            public void onBecameBackground() {
                PushServerClientWebsocket.this.isBackground = true;
            }
        });
        this.isRegistered = true;
    }

    @Override
    public void registerPushServerListener(String bizCode, ServerPushMessageListener serverPushListener) {
        this.callbackMap.put(bizCode, serverPushListener);
    }

    @Override
    public void removePushServerListener(String bizCode) {
        this.callbackMap.remove(bizCode);
    }

    @Override
    public void sendMessage(ServerPushMessage serverPushMessage) {
        // Records an o_serverpush_send_message trace with the message's bizcode and data.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bizcode", serverPushMessage.bizCode);
        hashMap.put("message", serverPushMessage.messageData);
        hashMap.put("type", "websocket");
        logTrace("o_serverpush_send_message", hashMap);
    }

    @Override
    public void setServerPushLogger(ServerPushLogger logger) {
        this.serverPushLogger = logger;
    }

    @Override
    public void startServerPush(Context context) {
        System.out.println("[WSK]: ServerPush startServerPush");
        // Without a config from init, the attempt is logged as an error and no connection is made.
        if (this.serverPush == null) {
            logError("startServerPush: serverPush == null");
        } else if (this.pushServerConfig == null) {
            logError("startServerPush: pushServerConfig == null");
        } else {
            // Resetting these flags makes the next open or reconnect count as the first one of
            // this start.
            this.isFirstStarting = true;
            this.isReconnecting = false;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "websocket");
            hashMap.put("status", STATUS_CONNECTING);
            hashMap.put("is_background", this.isBackground ? "1" : "0");
            logTrace("o_serverpush_connection_status", hashMap);
            String uri = "wss://" + this.pushServerConfig.getWebsocketHost() + "/ws-xmpp";
            System.out.println("[WSK]: ServerPush uri = " + uri);
            // The timestamp is taken just before connect, so the elapsed value in onOpened covers
            // only the connection setup.
            this.startConnectingTimestamp = System.currentTimeMillis();
            this.serverPush.connect(uri);
            register(context);
        }
    }

	@Override
	public void connectIfNeed() {
	}
	
	@Override
	public void doConnect() {
		
	}
}
