package voipcore;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

import java.util.HashMap;
import java.util.Map;

import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.callkit.util.TraceUtil;
import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.HangupType;

/**
 * The VoIP call in progress, as the app sees it: in-call information sent to the PBX (e.g. the
 * XML events of the ASR panel), the full-screen-intent state reported for incoming calls, call
 * controls and call events. No call engine is bound here, so what is sent is written to the phone
 * SDK log; the user, channel, server and debug settings go to CallConfig.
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

    /** Whether calls can be placed: never, since no call engine is bound. */
    public boolean isEnabled() {
        return false;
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

    /** The source the app set for its call pages. */
    public String getSource() {
        return TraceUtil.getSource();
    }

    /** A call-quality rating with its tags, comment and resolve state. */
    public void logError(int code, String param, String key, String value) {
        LogWriter.i(TAG, "feedback " + code + " tags=" + param + " comment=" + key + " state=" + value);
    }

    public boolean isDebug() {
        return CallConfig.isDebugEnabled();
    }

    public void setDebug(boolean debug) {
        CallConfig.setDebugEnabled(debug);
    }

    public void setChannel(String channel) {
        CallConfig.setChannelId(channel);
    }

    public void setUid(String uid) {
        CallConfig.setUserId(uid);
    }

    public void setUrl(String url) {
        CallConfig.setServerAddress(url);
    }

    public void release() {
        reset();
        LogWriter.i(TAG, "release");
    }

    public void answer() {
        LogWriter.i(TAG, "answer: no call engine");
    }

    public void reject() {
        LogWriter.i(TAG, "reject");
    }

    public void mute() {
        LogWriter.i(TAG, "mute");
    }

    public void unmute() {
        LogWriter.i(TAG, "unmute");
    }

    public void hangup(CallEndReason reason, HangupType type) {
        LogWriter.i(TAG, "hangup reason=" + reason + " type=" + type);
    }

    public void onHangup(HangupType type) {
        hangup(CallEndReason.NORMAL, type);
    }
}
