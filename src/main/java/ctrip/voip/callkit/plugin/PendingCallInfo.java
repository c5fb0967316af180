package ctrip.voip.callkit.plugin;

/** An incoming call announced by push and not yet answered: its push type, trace id and ring audio. */
public class PendingCallInfo {
    public String pushType;
    public String traceId;
    public String audioUrl;
}
