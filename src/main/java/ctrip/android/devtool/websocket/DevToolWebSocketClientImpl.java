/*
 * Keeps one OkHttp WebSocket connection for the dev tool, tracks its state, and passes its events
 * to WebSocketListener objects and to receivers registered per JSON eventType. OkHttp callbacks
 * enter through the listener built by createWebSocketListener, which hands each event to a private
 * handler. Handlers change state through updateState and run listener calls through
 * executeCallback, which picks the main thread or a shared background thread from the config.
 * After a failure or an abnormal close, startReconnect schedules connect again, and once the retry
 * limit is reached it can switch once to a downgrade URL. Heartbeat and reconnect tasks stop
 * themselves when the stop methods set their fields to null.
 */
package ctrip.android.devtool.websocket;

import android.text.TextUtils;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.message.heartbeat.DevToolPingEvent;
import ctrip.android.devtool.plugin.DevToolPluginManager;
import ctrip.android.devtool.utils.ToastUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONObject;

public class DevToolWebSocketClientImpl implements IDevToolWebSocketClient {
    private final WebSocketConfig config;
    /**
     * Starts at INIT; AtomicReference lets updateState swap in a state and learn the previous one
     * in a single step, so each change is reported once.
     */
    private final AtomicReference<WebSocketState> currentState = new AtomicReference<>(WebSocketState.INIT);
    /**
     * Copy-on-write, so the loops inside callbacks can iterate while other threads add listeners
     * or release() clears the list.
     */
    private final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The socket from the latest connect(); disconnect() sets it to null, after which sendText and
     * sendBinary return false.
     */
    private WebSocket webSocket;
    /**
     * Built on the first connect() and reused for every retry; release() shuts down its
     * dispatcher, empties its pool and sets it to null so a later connect() builds a new one.
     */
    private OkHttpClient okHttpClient;
    /**
     * Static, so every client instance shares this one thread: heartbeats and reconnects always
     * run on it, and in BACKGROUND mode so do all listener and receiver callbacks, which keeps
     * them in order.
     */
    private static final ScheduledExecutorService callbackExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WebSocket-Callback-Thread");
        thread.setDaemon(true); // 设置为守护线程，这样即使关闭也不会阻止程序退出
        return thread;
    });


    /**
     * Maps an eventType value from incoming JSON to the receivers for those messages; each list is
     * copy-on-write so delivery can iterate while registration adds.
     */
    private final Map<String,List<IDevToolReceiver>> receivers = new ConcurrentHashMap<String, List<IDevToolReceiver>>();

    public DevToolWebSocketClientImpl(WebSocketConfig config) {
        this.config = config;
    }

    @Override
    public void addWebSocketListener(WebSocketListener listener) {
        listeners.add(listener);
    }

    @Override
    public void connect() {
        // A call while a connection is being made or is already open is ignored, so only one
        // socket is created.
        if (currentState.get() == WebSocketState.CONNECTING || currentState.get() == WebSocketState.CONNECTED) {
            DevToolLogger.printLog("连接已经建立：" + currentState);
            return;
        }
        // A retry keeps the RECONNECTING state so that onConnectionOpened can tell a reconnect
        // from a first connection.
        if(currentState.get() != WebSocketState.RECONNECTING){
            updateState(WebSocketState.CONNECTING);
        }

        try {
            // Timeouts are read only when the client is first built. Later config changes take
            // effect only after release() clears the client, or when the downgrade rebuilds it.
            if (okHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);

                okHttpClient = builder.build();
            }

            // Once startReconnect has switched to the downgrade, every later attempt uses the
            // downgrade URL.
            String curUrl = tryingDowngrade?config.getDowngradeURL():config.getUrl();
            DevToolLogger.printLog("开始连接最终url："+ curUrl);
            Request.Builder requestBuilder = new Request.Builder().url(curUrl);
            // Each configured header is added to the upgrade request; addHeader keeps duplicates
            // instead of replacing them.
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            Request request = requestBuilder.build();
            // newWebSocket returns at once; the outcome arrives later on the OkHttp listener as
            // onOpen or onFailure.
            webSocket = okHttpClient.newWebSocket(request, createWebSocketListener());
        } catch (Exception e) {
            // An exception while building the request, such as an invalid URL, takes the same
            // error path as a network failure, including auto-reconnect.
            onConnectionError(new WebSocketException.ConnectionException("Failed to connect", e));
        }
    }

    @Override
    public void disconnect() {
        // Clearing the reconnect and heartbeat fields first means a pending retry or ping finds
        // itself stale and does nothing.
        stopReconnect();
        stopHeartbeat();
        if (webSocket != null) {
            // Code 1000 is the normal-closure code, which onConnectionClosed does not retry.
            webSocket.close(1000, "Normal closure");
            webSocket = null;
        }
        updateState(WebSocketState.DISCONNECTED);
    }

    @Override
    public WebSocketConfig getConnectionConfig() {
        return config;
    }

    @Override
    public WebSocketState getConnectionState() {
        return currentState.get();
    }

    @Override
    public void receive(String eventType, IDevToolReceiver eventReceiver) {
        // Registration runs through executeCallback, so it happens on the callback thread; a
        // message whose delivery was queued before it does not reach this receiver.
        executeCallback(new Runnable() {
            @Override
            public void run() {
                DevToolLogger.printLog("异步注册监听：" + eventType);
                // The lock makes the check-then-put atomic with receiveImmediately, so two
                // registrations for a new eventType cannot each create a list and lose one.
                synchronized (receivers) {
                    List<IDevToolReceiver> events = receivers.get(eventType);
                    if(events == null){
                        events = new CopyOnWriteArrayList<IDevToolReceiver>();
                        receivers.put(eventType, events);
                    }
                    events.add(eventReceiver);
                }
            }
        });
    }

    @Override
    public void receiveImmediately(String eventType, IDevToolReceiver eventReceiver) {
        // Same registration as receive, but done on the caller's thread before returning, so the
        // receiver is in place for the next message.
        DevToolLogger.printLog("同步注册监听：" + eventType);
        synchronized (receivers) {
            List<IDevToolReceiver> events = receivers.get(eventType);
            if(events == null){
                events = new CopyOnWriteArrayList<IDevToolReceiver>();
                receivers.put(eventType, events);
            }
            events.add(eventReceiver);
        }
    }

    @Override
    public void release() {
        // disconnect() runs first so heartbeat and retries stop before the state becomes RELEASE,
        // which startReconnect checks to refuse further retries.
        disconnect();
        updateState(WebSocketState.RELEASE);
        listeners.clear();
        if (okHttpClient != null) {
            // Shutting down the dispatcher and evicting pooled connections frees the OkHttp
            // threads and sockets this client owned.
            okHttpClient.dispatcher().executorService().shutdown();
            okHttpClient.connectionPool().evictAll();
            okHttpClient = null;
        }
        receivers.clear();
    }

    @Override
    public boolean sendBinary(byte[] data) {
        ByteString binaryData = ByteString.of(data);
        // Returns false with no socket; otherwise OkHttp's send result, which is false when the
        // message cannot be enqueued, for example because the socket is closing.
        return webSocket != null && webSocket.send(binaryData);
    }

    @Override
    public boolean sendText(String message) {
        return webSocket != null && webSocket.send(message);
    }

    private okhttp3.WebSocketListener createWebSocketListener() {
        return new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                onConnectionOpened();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onTextMessageReceived(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                onBinaryMessageReceived(bytes.toByteArray());
            }

            // A close request from the server changes nothing here; state and listeners change
            // only once onClosed arrives.
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onConnectionClosed(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                DevToolLogger.printLog("onFailure", t);
                WebSocketException exception;
                // A SocketTimeoutException becomes a TimeoutException, UnknownHostException or
                // ConnectException a NetworkException, and anything else a ConnectionException;
                // all go to onConnectionError.
                if (t instanceof SocketTimeoutException) {
                    exception = new WebSocketException.TimeoutException("Connection timeout", t);
                } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    exception = new WebSocketException.NetworkException("Network error", t);
                } else {
                    exception = new WebSocketException.ConnectionException("Connection failed", t);
                }
                onConnectionError(exception);
            }
        };
    }

    /**
     * Runs a task on the thread chosen by the config's callback mode: the main thread, or the
     * shared callback thread. A mode matching neither case runs nothing, and an exception while
     * handing off the task is logged and dropped.
     */
    private void executeCallback(Runnable task) {
        try {
            switch (config.getCallbackThreadMode()) {
                case MAIN_THREAD:
                    ThreadUtils.runOnMainThread(task);
                    break;
                case BACKGROUND:
                    callbackExecutor.execute(task);
                    break;
            }
        } catch (Exception e) {
            DevToolLogger.printLog("client执行任务失败",e);
        }
    }

    private void onConnectionOpened() {
        // Read before updateState overwrites it; true only when this open follows a retry from
        // startReconnect, since connect() leaves RECONNECTING in place.
        boolean isReconnect = currentState.get() == WebSocketState.RECONNECTING;
        updateState(WebSocketState.CONNECTED);
        // Resets the attempt count as well, so a later drop starts with the full number of
        // retries.
        stopReconnect();
        startHeartbeat();
        executeCallback(() -> {
            if(isReconnect){
                // On a reconnect, every receiver registered so far is removed before
                // notifyConnected runs; a first connection keeps them, which is the only
                // difference between the branches.
                receivers.clear();
                DevToolPluginManager.getInstance().notifyConnected(DevToolWebSocketClientImpl.this);
            } else {
                DevToolPluginManager.getInstance().notifyConnected(DevToolWebSocketClientImpl.this);
            }
            for (WebSocketListener listener : listeners) {
                if (listener != null) {
                    listener.onOpen(DevToolWebSocketClientImpl.this, isReconnect);
                }
            }
        });
    }

    private void onTextMessageReceived(String message) {
        // Listeners see every text frame first; then the frame is parsed as JSON and passed to the
        // receivers for its eventType.
        executeCallback(() -> {
            for (WebSocketListener listener : listeners) {
                if (listener != null) {
                    listener.onTextMessage(message);
                }
            }
            try {
                JSONObject json = new JSONObject(message);
                // optString returns an empty string instead of throwing when eventType is absent,
                // so the lookup still runs.
                String type = json.optString("eventType");
                List<IDevToolReceiver> typeReceivers = receivers.get(type);
                if (typeReceivers != null) {
                    for (IDevToolReceiver typeReceiver : typeReceivers) {
                        typeReceiver.onReceive(json,true);
                    }
                }
            } catch (Exception e) {
                // A frame that is not a JSON object is only logged here; listeners have already
                // received it.
                DevToolLogger.printLog("Failed to parse message",e);
            }
        });
    }

    private void onBinaryMessageReceived(byte[] data) {
        executeCallback(() -> {
            for (WebSocketListener listener : listeners) {
                if (listener != null) {
                    listener.onBinaryMessage(data);
                }
            }
        });
    }

    private void onConnectionError(Throwable t) {
        // The heartbeat is cleared first so a scheduled ping does not fire on the dead socket.
        stopHeartbeat();
        executeCallback(() -> {
            for (WebSocketListener listener : listeners) {
                if (listener != null) {
                    listener.onError(t);
                }
            }
        });
        // The error callback is queued before any state change, so listeners see onError before
        // onStateChanged; with auto-reconnect startReconnect sets RECONNECTING or FAILED, without
        // it the state goes to FAILED at once.
        if (config.isEnableAutoReconnect()) {
            startReconnect();
        } else {
            updateState(WebSocketState.FAILED);
        }
    }

    private void onConnectionClosed(int code, String reason) {
        stopHeartbeat();
        updateState(WebSocketState.DISCONNECTED);
        executeCallback(() -> {
            for (WebSocketListener listener : listeners) {
                if (listener != null) {
                    listener.onClose(code, reason);
                }
            }
        });
        // Code 1000, the code disconnect() sends, is taken as intentional and never retried; any
        // other close code retries when auto-reconnect is on.
        if (config.isEnableAutoReconnect() && code != 1000) {
            startReconnect();
        }
    }

    /**
     * A running task acts only while it is still the one stored in its field, so setting a field
     * to null cancels it without touching the executor.
     */
    private Runnable heartbeatRunnable;
    private Runnable reconnectRunnable;
    private boolean tryingDowngrade = false;  //是否在尝试降级链接
    /**
     * Retries made for the current URL; reset to zero by stopReconnect and by the downgrade
     * switch.
     */
    private int reconnectAttempts = 0;


    private void startHeartbeat() {
        // An interval of zero or less turns heartbeats off.
        if (config.getHeartbeatInterval() <= 0) return;
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                // 只有当前仍是有效的心跳任务时才继续
                if (heartbeatRunnable == this && currentState.get() == WebSocketState.CONNECTED) {
                    try {
                        // Each tick sends a ping through DevToolSendExecutor and schedules itself
                        // again after the same interval, until the task is replaced or cleared or
                        // the state leaves CONNECTED.
                        DevToolSendExecutor.getInstance().execute(new DevToolPingEvent());
                        callbackExecutor.schedule(this, config.getHeartbeatInterval(), TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        // A failure to send or schedule is handled as a connection error, which
                        // may start a reconnect.
                        onConnectionError(e);
                    }
                }
            }
        };
        callbackExecutor.schedule(heartbeatRunnable, config.getHeartbeatInterval(), TimeUnit.MILLISECONDS);
    }

    private void stopHeartbeat() {
        heartbeatRunnable = null;
    }

    private void startReconnect() {
        if (currentState.get() == WebSocketState.RELEASE) {
            return;
        }
        if (!config.isEnableAutoReconnect()) {
            return;
        }
        // Example with a limit of 5: failures raise attempts from 1 to 5, each retry scheduled
        // after the reconnect interval; the next failure finds 5 >= 5 and, if a downgrade URL is
        // set and not yet tried, switches to it. The switch sets the limit to 3 and uses attempt 1
        // at once, so after two more failed retries the count reaches 3 and the state becomes
        // FAILED.
        if (reconnectAttempts >= config.getMaxReconnectAttempts()) {
            if(!tryingDowngrade && !TextUtils.isEmpty(config.getDowngradeURL())){
                tryingDowngrade = true;
                DevToolLogger.printLog("开始降级连接:"+config.getDowngradeURL());
                //降级链接重置
                reconnectAttempts = 0;
                // The 3000 ms connect timeout and the limit of 3 are written into the shared
                // config object itself, not only into this attempt.
                config.setConnectTimeout(3000);
                if (okHttpClient != null) {
                    okHttpClient = okHttpClient.newBuilder()
                            .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                            .build();
                }
                config.setMaxReconnectAttempts(3);
                updateState(WebSocketState.RECONNECTING);
                reconnectAttempts++;
                reconnectRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (reconnectRunnable == this) {
                            connect();
                        }
                    }
                };
                // The first downgrade attempt runs right away instead of waiting for the reconnect
                // interval.
                callbackExecutor.execute(reconnectRunnable);
            } else {
                // Retries are used up and either no downgrade URL is set or it has already been
                // tried.
                updateState(WebSocketState.FAILED);
            }
            return;
        }
        // A shut-down executor cannot take the retry, so the client gives up in the RELEASE state
        // and shows a toast.
        if (!callbackExecutor.isShutdown()) {
            updateState(WebSocketState.RECONNECTING);
            reconnectAttempts++;
            reconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    if (reconnectRunnable == this) {
                        connect();
                    }
                }
            };
            callbackExecutor.schedule(reconnectRunnable, config.getReconnectInterval(), TimeUnit.MILLISECONDS);
        } else {
            updateState(WebSocketState.RELEASE);
            DevToolLogger.printLog("callbackExecutor shutdown！！reconnect fail@");
            ToastUtils.showToastSafe("reconnect fail:101");
        }

    }

    private void stopReconnect() {
        reconnectRunnable = null;
        reconnectAttempts = 0;
    }

    private void updateState(WebSocketState newState) {
        WebSocketState oldState = currentState.getAndSet(newState);
        // Listeners hear only real changes, so the repeated RECONNECTING updates during a run of
        // retries give one notification.
        if (oldState != newState) {
            executeCallback(() -> {
                for (WebSocketListener listener : listeners) {
                    if (listener != null) {
                        listener.onStateChanged(oldState, newState);
                    }
                }
            });
        }
    }

}
