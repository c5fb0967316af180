/*
 * Forwards network mock data to DevToolReplayManger: onMockData passes a JSONArray payload on, and
 * ignores payloads of any other type. The registered receiver, onConnect and onDisconnect all do
 * nothing, so nothing in this class reacts to live WebSocket events.
 */
package ctrip.android.devtool.plugin;

import ctrip.android.devtool.business.DevToolReplayManger;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevToolNetworkPlugin implements IDevToolPlugin {

    private final String DESKTOP_SET_NETWORK = "desktopNetworkMockData";

    @Override
    public String getCategory() {
        return "NETWORK";
    }

    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {{
        put(DESKTOP_SET_NETWORK, new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject message, boolean isFromCache) {

            }
        });
    }};

    @Override
    public void onConnect(IDevToolWebSocketClient webSocketClient) throws Exception {

    }

    @Override
    public void onDisconnect() throws Exception {

    }

    @Override
    public void onMockData(Object eventData) {

        if (eventData instanceof JSONArray) {
            DevToolReplayManger.handleMockData((JSONArray) eventData);
        }
    }
}
