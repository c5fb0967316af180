/*
 * Holds chat listeners keyed by string and fans each incoming event out to all of them, on the
 * thread that calls dispatch.
 */
package ctrip.android.imlib.sdk.msg;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.imlib.sdk.listener.IMChatManagerListener;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMRevokeMessageNotification;

/** Chat listeners by key; the IM transport hands received events to dispatch*, which reach every listener. */
public class IMChatService {
    private final Map<String, IMChatManagerListener> listeners = new ConcurrentHashMap<>();

    public void addChatListener(IMChatManagerListener listener, String key) {
        // Registering again under a key replaces that key's previous listener; ConcurrentHashMap
        // rejects a null key or listener.
        listeners.put(key, listener);
    }

    public void removeChatListener(IMChatManagerListener listener, String key) {
        // Removes only while the key still maps to this listener, so a late remove keeps a newer
        // listener registered under the same key.
        listeners.remove(key, listener);
    }

    public void dispatchMessages(List<IMMessage> messages) {
        for (IMChatManagerListener l : listeners.values()) l.onReceiveMessage(messages);
    }

    public void dispatchRevoke(IMRevokeMessageNotification notification) {
        for (IMChatManagerListener l : listeners.values()) l.onRecvRevokeMessageNotification(notification);
    }

    public void dispatchReceipt(String targetId, String msgId, long time) {
        for (IMChatManagerListener l : listeners.values()) l.onReceiveMessageReceipt(targetId, msgId, time);
    }
}
