package ctrip.voip.uikit.plugin;

/** States of a VoIP call and of its robot (ASR) answers, why it ended and how it was hung up. */
public class VoipCallStatus {
    public enum CallStatus { NONE, CALLING, COMMING, COMING_PUSH, CONNECTING, TALKING, FINISHED }

    public enum ASRStatus { NONE, LOADING, LOADED, LOAD_FAILD, FINISHED }

    public enum CallEndReason { NORMAL, BUSY, DECLINE, CALL_TIMEOUT, CANCEL_WHEN_NET_ERROR, INTERRUPT, MAKE_NEW_CALL }

    public enum HangupType { USER_CLICK }
}
