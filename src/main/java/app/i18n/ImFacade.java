/*
 * Implements the connection API by forwarding login, online-status and disconnect calls to the IM
 * handler taken from the channel registry, passing each result straight to the caller's callback.
 * It is also a connection-status listener and passes each status change to a static list of
 * registered listeners. unregisterFromChannel drops that list and registers the facade as the
 * handler's listener, while reset empties the list and sets the handler's listener to null.
 */
package app.i18n;

import android.common.lib.logcat.L;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.sdkenum.ConnectionStatus;

import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.socket.IMConnectionService;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatService;

import app.im.sdk.ConnectionApi;

import listener.ConnectionStatusListener;

/**
 * IMSDK 外观类，实现 ConnectionApi 接口。
 */
public class ImFacade implements ConnectionApi, ConnectionStatusListener {

    private static ImFacade instance = new ImFacade();
    /**
     * Static and created lazily by addConnectionListener; a null list and an empty list both mean
     * no one is notified.
     */
    private static List<ConnectionStatusListener> listeners;

    public static ImFacade getInstance() {
        return instance;
    }

    @Override
    public void login(final ResultCallBack callback) {
        ChatService imChannel = ChannelRegistry.getInstance().getImHandler();
        // The wrapper lets a null caller callback be ignored instead of being handed to the
        // channel.
        imChannel.connect(new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object o, String s) {
                if (callback != null) {
                    callback.onResult(statusCode, o, s);
                }
            }
        });
    }

    public void unregisterFromChannel() {
        listeners = null;
        ChatService imChannel = ChannelRegistry.getInstance().getImHandler();
        imChannel.setConnectionListener(this);
    }

    @Override
    public void setAutoReconnect(boolean enable, final ResultCallBack callback) {
        ChatService imChannel = ChannelRegistry.getInstance().getImHandler();
        imChannel.setOnlineStatus(enable, new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object result, String message) {
                if (callback != null) {
                    callback.onResult(statusCode, result, message);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        L.d("enter disconnect method; will logout im server");
        ChatService imChannel = ChannelRegistry.getInstance().getImHandler();
        imChannel.disconnect();
    }

    @Override
    public void addConnectionListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // The duplicate check uses equals, so a listener added twice is stored, and notified, only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConnectionListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void reset() {
        if (listeners != null) {
            listeners.clear();
        }
        ChatService imChannel = ChannelRegistry.getInstance().getImHandler();
        imChannel.setConnectionListener(null);
    }

    @Override
    public boolean isConnected() {
        // Asks the SDK's connection service directly instead of going through the registry
        // handler.
        return IMSDK.getService(IMConnectionService.class).isConnected();
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        if (listeners != null && listeners.size() > 0) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException on the static list.
            for (ConnectionStatusListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(status);
            }
        }
    }
}
