package ctrip.voip.uikit.plugin;

import model.CallInfo;

/** Call events for the call screens; each screen overrides the ones it shows. */
public interface CallStatusListener {
    default void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason reason) { }

    /** The call ended; status is the final status. */
    default void onCallFinished(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason reason) {
        onCallStatusChanged(status, reason);
    }

    default void onCallInfoChanged(CallInfo callInfo) { }

    default void onCallVisibleChanged(boolean visible) { }

    default void onNetworkPoorChanged(boolean poor) { }

    default void onSilentChanged(boolean silent) { }

    /** A second of the call passed; time is the call length in seconds. */
    default void onTimerTick(int time) {
        onTick(time);
    }

    default void onTick(int second) { }
}
