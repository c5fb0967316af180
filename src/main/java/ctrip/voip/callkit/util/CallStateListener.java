package ctrip.voip.callkit.util;

import app.payload.RequestParams;
import ctrip.voip.uikit.plugin.ConversationManager;

/** Call-state hub of the call kit: records the robot (ASR) events sent to the call server. */
public class CallStateListener {
    public static void onAsrEventSent(RequestParams event) {
        if (event != null) ConversationManager.getInstance().logDebug("VoipCallEngine, asr event sent: " + event.actionType);
    }
}
