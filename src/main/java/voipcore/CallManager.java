package voipcore;

import com.ctrip.basebiz.phonesdk.wrap.core.CallEngine;
import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

import java.util.HashMap;
import java.util.Map;

import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.HangupType;

/**
 * The VoIP call in progress, as the app sees it: in-call information sent to the PBX (e.g. the
 * XML events of the ASR panel), the full-screen-intent state reported for incoming calls, call
 * controls and call events. Call controls go to the call engine (CallEngine); what is sent to the
 * PBX is written to the phone SDK log; the user, channel and server settings go to CallConfig.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private static final String TAG = "CallManager";

    private final Map<String, String> params = new HashMap<>();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    /** Sends in-call information of the given type to the other side of the current call. */
    public void sendCallInfo(CallInfoType type, String info) {
        LogWriter.i("CallManager", "sendCallInfo type=" + type + " info=" + info);
    }

    /** Reports whether the full-screen call switch is on and whether the system allows it. */
    public void reportFullScreenIntent(boolean fullScreenEnabled, boolean canUseFullScreenIntent) {
        LogWriter.i("CallManager", "fullScreenIntent enabled=" + fullScreenEnabled + " allowed=" + canUseFullScreenIntent);
    }

    /** Records a call event (category, action, label) with the call parameters in the phone SDK log. */
    public void setupCall(String event, String key, String value) {
        synchronized (params) {
            LogWriter.i(TAG, "event " + event + " " + key + " " + value + " " + params);
        }
    }

    /**
     * The call screen's mute button: switches the microphone of the talking call and answers
     * whether the engine took the switch (isDebug then reads the new state).
     */
    public boolean isEnabled() {
        CallEngine engine = CallEngine.getInstance();
        return engine.setMuted(!engine.isMuted());
    }

    /** Nothing is buffered here: every record goes to the log as it is made. */
    public void flush() {
        LogWriter.i(TAG, "flush");
    }

    public void setParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    /** Drops the parameters of the last call. */
    public void reset() {
        synchronized (params) {
            params.clear();
        }
    }

    /** The DTMF keys sent on the current call, as the keypad shows them. */
    public String getSource() {
        return CallEngine.getInstance().getDtmf();
    }

    /** A call-quality rating with its tags, comment and resolve state. */
    public void logError(int code, String param, String key, String value) {
        LogWriter.i(TAG, "feedback " + code + " tags=" + param + " comment=" + key + " state=" + value);
    }

    /** Whether the microphone of the call is muted. */
    public boolean isDebug() {
        return CallEngine.getInstance().isMuted();
    }

    /** The call screen reports the speaker being switched on or off. */
    public void setDebug(boolean speakerOn) {
        CallEngine.getInstance().setSpeaker(speakerOn);
    }

    public void setChannel(String channel) {
        CallConfig.setChannelId(channel);
    }

    public void setUid(String uid) {
        CallConfig.setUserId(uid);
    }

    /** A DTMF key pressed on the call screen's keypad. */
    public void setUrl(String key) {
        CallEngine.getInstance().sendDtmf(key);
    }

    public void release() {
        reset();
        LogWriter.i(TAG, "release");
    }

    public void answer() {
        CallEngine.getInstance().answer();
    }

    public void reject() {
        CallEngine.getInstance().hangup();
    }

    public void mute() {
        CallEngine.getInstance().setMuted(true);
    }

    public void unmute() {
        CallEngine.getInstance().setMuted(false);
    }

    public void hangup(CallEndReason reason, HangupType type) {
        LogWriter.i(TAG, "hangup reason=" + reason + " type=" + type);
        CallEngine.getInstance().hangup();
    }

    public void onHangup(HangupType type) {
        hangup(CallEndReason.NORMAL, type);
    }
}
