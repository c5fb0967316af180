package ctrip.android.serverpush;

/** Receives the pushed messages of the business code it is registered for. */
public interface ServerPushMessageListener {
    void onReceiveMessage(ServerPushMessage message);
}
