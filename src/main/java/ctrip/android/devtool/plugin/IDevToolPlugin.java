/*
 * Contract every devtool plugin meets: getCategory tags its replies, onConnect registers receivers
 * on the WebSocket client, and two hooks cover disconnect and mock data.
 */
package ctrip.android.devtool.plugin;

import ctrip.android.devtool.websocket.IDevToolWebSocketClient;

import java.util.Map;

public interface IDevToolPlugin {
    String getCategory();

    void onConnect(IDevToolWebSocketClient client) throws Exception;

    void onDisconnect() throws Exception;

    void onMockData(Object mockData);

    default void putSafeObject(Map<String, Object> map, String key, Object value) {
        // Null values are skipped, so they never enter the map.
        if (value != null) {
            map.put(key, value);
        }
    }

}
