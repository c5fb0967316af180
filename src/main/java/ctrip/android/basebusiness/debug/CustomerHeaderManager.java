package ctrip.android.basebusiness.debug;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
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
    private Map<String, String> targetSotpHeaderMap = new HashMap<>();

    public static CustomerHeaderManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public synchronized Map<String, String> getTargetHttpHeaderMap() {
        if (targetHttpHeaderMap == null) {
            targetHttpHeaderMap = new HashMap<>();
            SharedPreferences sp = sp();
            if (sp != null) {
                try {
                    JSONObject saved = new JSONObject(sp.getString("HTTPHeaderInfo", "{}"));
                    for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
                        String key = it.next();
                        targetHttpHeaderMap.put(key, saved.optString(key));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return targetHttpHeaderMap;
    }

    public synchronized void setTargetHttpHeaderMap(Map<String, String> map) {
        getTargetHttpHeaderMap().clear();
        if (map != null) {
            targetHttpHeaderMap.putAll(map);
        }
    }

    public synchronized Map<String, String> getTargetSotpHeaderMap() {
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
