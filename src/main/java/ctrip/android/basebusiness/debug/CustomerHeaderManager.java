package ctrip.android.basebusiness.debug;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

/**
 * Extra request headers set from the debug tool: one map for HTTP, one for SOTP, kept in
 * preferences so they survive a restart.
 */
public class CustomerHeaderManager {
    private static final String SP_NAME = "customer_header";
    private static final CustomerHeaderManager INSTANCE = new CustomerHeaderManager();
    private Map<String, String> targetHttpHeaderMap;
    private Map<String, String> targetSotpHeaderMap;

    public static CustomerHeaderManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** A map the debug tool saved as "key^value|key^value" (see DevToolNetworkConfigPlugin). */
    private Map<String, String> load(String name) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences sp = sp();
        String saved = sp == null ? null : sp.getString(name, null);
        if (saved != null) {
            for (String pair : saved.split("\\|")) {
                int at = pair.indexOf('^');
                if (at > 0) {
                    map.put(pair.substring(0, at), pair.substring(at + 1));
                }
            }
        }
        return map;
    }

    public synchronized Map<String, String> getTargetHttpHeaderMap() {
        if (targetHttpHeaderMap == null) {
            targetHttpHeaderMap = load("HTTPHeaderInfo");
        }
        return targetHttpHeaderMap;
    }

    public synchronized void setTargetHttpHeaderMap(Map<String, String> map) {
        Map<String, String> copy = map == null ? null : new HashMap<>(map);
        getTargetHttpHeaderMap().clear();
        if (copy != null) {
            targetHttpHeaderMap.putAll(copy);
        }
    }

    public synchronized Map<String, String> getTargetSotpHeaderMap() {
        if (targetSotpHeaderMap == null) {
            targetSotpHeaderMap = load("SOTPHeaderInfo");
        }
        return targetSotpHeaderMap;
    }

    public synchronized void setTargetSotpHeaderMap(Map<String, String> map) {
        targetSotpHeaderMap = map == null ? new HashMap<String, String>() : map;
    }

    /** Keeps the header JSON strings ("HTTPHeaderInfo", "SOTPHeaderInfo") for the next start. */
    public void saveHeaderInfoToSP(Map<String, String> map) {
        SharedPreferences sp = sp();
        if (sp != null && map != null) {
            SharedPreferences.Editor editor = sp.edit();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }
}
