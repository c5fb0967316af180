package voipcore;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** The VoIP call engine's manager (one per process). */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the full-screen incoming-call setting: the app's config switch and whether the system
     * lets the app use full-screen intents.
     */
    public void reportFullScreenIntent(boolean configEnabled, boolean systemAllowed) {
        Map<String, String> data = new HashMap<>();
        data.put("eventName", "voip_full_screen_intent");
        data.put("configEnabled", String.valueOf(configEnabled));
        data.put("systemAllowed", String.valueOf(systemAllowed));
        UBTLogUtil.logDevTrace("dcs_ediath_dev_log", data);
    }
}
