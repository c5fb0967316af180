package ctrip.android.imlib.sdk.model;

/** Tells that a message was withdrawn by its sender. */
public class IMRevokeMessageNotification {
    public String msgId;
    public String partnerJId;
    public String operatorJId;
    public long revokeTime;
}
