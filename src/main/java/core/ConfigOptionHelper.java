package core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Reads the agent's config options, a JSON object text (key to value) sent with the agent info. */
public class ConfigOptionHelper {
    private static final ConfigOptionHelper INSTANCE = new ConfigOptionHelper();

    public static ConfigOptionHelper getInstance() {
        return INSTANCE;
    }

    /** The option as a boolean (true, "true" or 1 count as true); the default when absent or unreadable. */
    public boolean getBoolean(String configOptionInfo, String key, boolean defaultValue) {
        if (configOptionInfo == null || configOptionInfo.isEmpty()) return defaultValue;
        try {
            JSONObject options = JSON.parseObject(configOptionInfo);
            Boolean value = options == null ? null : options.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
