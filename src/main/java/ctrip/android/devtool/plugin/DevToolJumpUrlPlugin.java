/*
 * Opens a URL taken from a jump payload through CTRouter. A payload reaches the receiver only
 * through onMockData as a JSONObject, and the jump then runs on the UI thread after a 2000 ms
 * delay with the router's result logged.
 */
package ctrip.android.devtool.plugin;

import android.util.Log;

import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DevToolJumpUrlPlugin implements IDevToolPlugin {

    private final String DESKTOP_JUMP = "desktopJumpUrl";

    @Override
    public String getCategory() {
        return "JUMPURL";
    }

    /**
     * Holds one receiver keyed by the jump event name; onMockData looks it up by the same key.
     */
    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {{
        put(DESKTOP_JUMP, new IDevToolReceiver() {
            @Override
            public void onReceive(final JSONObject event, boolean success) {
                // Events without a "jumpUrl" key are dropped without logging.
                if (event != null && event.has("jumpUrl")) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The URL is read inside the delayed task, so it is the event's value
                            // when the task runs, 2000 ms after receipt.
                            String jumpUrl = event.optString("jumpUrl");
                            Log.e("AutoTest", "JumpUrlHandler result:" + jumpUrl + ", result: "
                                    + CTRouter.openUri(FoundationContextHolder.getContext(), jumpUrl));
                        }
                    }, 2000);
                }
            }
        });
    }};

    @Override
    public void onMockData(Object mockData) {
        if (mockData instanceof JSONObject) {
            // The success flag is passed as false; this receiver does not read it.
            fReceivers.get(DESKTOP_JUMP).onReceive((JSONObject)mockData, false);
        }
    }

    @Override
    public void onConnect(IDevToolWebSocketClient socket) throws Exception {

    }

    @Override
    public void onDisconnect() throws Exception {

    }
}
