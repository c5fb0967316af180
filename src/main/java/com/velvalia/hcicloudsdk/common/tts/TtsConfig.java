/*
 * Parses a comma-separated key=value config into an ordered map, and writes it back in the same
 * form in the order the keys were first added.
 */
package com.velvalia.hcicloudsdk.common.tts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 合成配置串, 形如 "capKey=tts.local.synth,audioFormat=pcm16k16bit", 逗号分隔的 key=value
 */
public class TtsConfig {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void parseStringConfig(String config) {
        params.clear();
        if (config == null) {
            return;
        }
        for (String item : config.split(",")) {
            int eq = item.indexOf('=');
            // Entries with no '=' or with '=' first are dropped; only the first '=' splits the
            // entry, so a value may contain more of them.
            if (eq > 0) {
                // A repeated key overwrites the value but keeps its first position.
                params.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
            }
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getStringConfig() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
