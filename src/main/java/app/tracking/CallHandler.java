package app.tracking;

import android.content.Context;

import ctrip.voip.uikit.plugin.VoipCallStatus;

/**
 * The host app's hooks into an incoming call shown by the VoIP screens: answer, reject or hang up
 * the pending call, whether the ring is muted, and the log and trace lines of the call UI.
 */
public interface CallHandler {
    void answerCall();

    void answerPendingCall();

    void rejectPendingCall();

    boolean canAnswer(Context context);

    void hangup(VoipCallStatus.HangupType hangupType);

    boolean isRingMuted();

    void onIncomingCallShown();

    void onReceiveFloatShown();

    void log(String message);

    void trace(String scene, String action, String extra);
}
