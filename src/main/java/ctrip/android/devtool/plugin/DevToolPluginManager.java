/*
 * Acts as a single shared registry of dev tool plugins keyed by their category string. It notifies
 * every plugin when a client connects and routes each mock data entry to the plugin whose category
 * it names.
 */
package ctrip.android.devtool.plugin;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@ProguardKeep
public class DevToolPluginManager {
    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private DevToolPluginManager(){}

    private static final DevToolPluginManager INSTANCE = new DevToolPluginManager();
    public static DevToolPluginManager getInstance() {
        return INSTANCE;
    }

    private final Map<String,IDevToolPlugin> plugins = new HashMap<>();

    /**
     * Reads category and eventData from one entry and passes only eventData on. A missing category
     * becomes an empty string, which matches no plugin and is logged.
     */
    private void notifyMockData(JSONObject data) {
        String category = data.optString("category");
        Object eventData = data.opt("eventData");
        IDevToolPlugin devToolPlugin = plugins.get(category);
        if (devToolPlugin != null) {
            devToolPlugin.onMockData(eventData);
        } else {
            DevToolLogger.printLog("category无法处理："+category);
        }
    }

    public void addPlugin(IDevToolPlugin plugin){
        // A plugin with the same category replaces the earlier one.
        plugins.put(plugin.getCategory(),plugin);
    }

    public IDevToolPlugin findPlugin(String category){
        return plugins.get(category);
    }

    public void notifyConnected(IDevToolWebSocketClient clientEvent){
        Set<Map.Entry<String, IDevToolPlugin>> entries = plugins.entrySet();
        for (Map.Entry<String, IDevToolPlugin> entry : entries) {
            // Each onConnect runs in its own try, so one plugin that throws does not stop the
            // others from being notified.
            try {
                entry.getValue().onConnect(clientEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyMockData(JSONArray array){
        for (int i = 0; i < array.length(); i++) {
            INSTANCE.notifyMockData(array.optJSONObject(i));
        }
    }
}
