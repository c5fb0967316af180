/*
 * Contract for driving a voice call: set it up with a name, phone and id, answer or reject it,
 * toggle mute, react to hang-up types, show or hide the call screen and track its page views.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;

import ctrip.voip.uikit.plugin.VoipCallStatus;

public interface VoipCallController {
    void setupCall(String name, String phone, String callId);
    void answer();

    /** Answers the incoming call from the given screen. */
    void acceptCall(Activity activity);
    void reject();
    void unmute();
    void mute();

    boolean isMuted();

    void showCallUi(Activity activity);
    void hideCallUi();

    void startPageView(String pageId);

    void endPageView();
    String getCallId();
    void setCallee(String name);
    void onHangup(VoipCallStatus.HangupType hangupType);

    void bindActivity(Activity activity);

    boolean canStartCall(Context context);
}
