/*
 * Plain public-field holder for a single message; nothing validates its values.
 */
package ctrip.android.imlib.sdk.model;

/** One IM message. */
public class IMMessage {
    public String msgId;
    public String partnerJId;
    public String senderJId;
    public String content;
    public long sentTime;
}
