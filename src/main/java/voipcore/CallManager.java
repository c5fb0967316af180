package voipcore;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

/**
 * The VoIP call in progress, as the app sees it: in-call information sent to the PBX (e.g. the
 * XML events of the ASR panel) and the full-screen-intent state reported for incoming calls. No
 * call engine is bound here, so what is sent is written to the phone SDK log.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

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
}
