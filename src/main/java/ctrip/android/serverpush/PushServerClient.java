/*
 * Abstract entry point for the server push client, exposed as a lazily created process-wide
 * instance backed by the websocket implementation. Callers configure it with init, then call
 * startServerPush, and attach message listeners per bizCode.
 */
package ctrip.android.serverpush;

import android.content.Context;

public abstract class PushServerClient {
    /**
     * Listeners registered under this bizCode receive every incoming message, in addition to the
     * listener for the message's own bizCode.
     */
    public static final String SERVER_PUSH_GLOBAL_NOTIFY = "universalBizCode_inner";

    private static volatile PushServerClient serverPushClient;

    public static PushServerClient getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads once it is assigned.
        if (serverPushClient == null) {
            synchronized (PushServerClient.class) {
                if (serverPushClient == null) {
                    serverPushClient = new PushServerClientWebsocket();
                }
            }
        }
        return serverPushClient;
    }

    public abstract void connectIfNeed();
    
    public abstract void doConnect();

    public abstract PushServerConfig getPushServerConfig();

    public abstract ServerPushMessageListener getPushServerListener(String bizCode);

    public abstract ServerPushLogger getServerPushLogger();

    public abstract void init(PushServerConfig pushServerConfig);

    public abstract boolean isConnected();

    public abstract void registerPushServerListener(String bizCode, ServerPushMessageListener listener);

    public abstract void removePushServerListener(String bizCode);

    public abstract void sendMessage(ServerPushMessage message);

    public abstract void setServerPushLogger(ServerPushLogger serverPushLogger);

    public abstract void startServerPush(Context context);
}
