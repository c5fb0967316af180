package ctrip.android.serverpush;

/** One message pushed by the server: the business code it is for and its payload. */
public class ServerPushMessage {
    public String bizCode;
    public String messageData;
}
