/*
 * Holds two static maps of config models keyed by category: the server's values and the local
 * overrides. Both are read lazily from preferences and written back as JSON arrays after every
 * change. Lookups and lists prefer the local model over the remote one. A fetch replaces the whole
 * remote map when the reply has a configList and reports success to the callback; otherwise the
 * stored values stay and it reports failure. All map access holds the class monitor.
 */
package ctrip.android.service.mobileconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;

/**
 * Remote switches and settings ("mobile configs"), one JSON text per category. They are fetched
 * from the config service ("mobileconfig/json/getMobileConfigs" on the SOA gateway, reply
 * {"configList":[{"configCategory":..,"configContent":..}]}), kept in preferences for the next
 * start, and can be overridden locally from the debug tool.
 */
public class CtripMobileConfigManager {
    public static final String GET_MOBILE_CONFIGS_PATH = "mobileconfig/json/getMobileConfigs";
    private static final String SP_NAME = "ctrip_mobile_config";
    /**
     * Keeps server order for getMobileConfigListMixLocal.
     */
    private static final Map<String, CtripMobileConfigModel> remote = new LinkedHashMap<>();
    private static final Map<String, CtripMobileConfigModel> local = new HashMap<>();
    /**
     * Set only after preferences were reachable, so calls made before the app context exists load
     * again later.
     */
    private static boolean loaded;

    public interface CtripMobileConfigCallBack {
        void mobileConfigCallback(boolean success);
    }

    public static class CtripMobileConfigModel {
        public String configCategory;
        public String configContent;

        /** The content as JSON, or null when it is not a JSON object. */
        public org.json.JSONObject configJSON() {
            try {
                // Parsed anew on each call. Content that is not a JSON object, or is malformed,
                // gives null rather than an exception.
                return configContent == null ? null : new org.json.JSONObject(configContent);
            } catch (org.json.JSONException e) {
                return null;
            }
        }
    }

    private static SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized void loadCache() {
        if (loaded) {
            return;
        }
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        loaded = true;
        fill(remote, sp.getString("remote", "[]"));
        fill(local, sp.getString("local", "[]"));
    }

    /**
     * Takes JSON text, so the server's list is turned back into text before it is filled. Models
     * without a category are skipped, and for a repeated category the last one is kept.
     */
    private static void fill(Map<String, CtripMobileConfigModel> target, String json) {
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; array != null && i < array.size(); i++) {
            CtripMobileConfigModel model = array.getObject(i, CtripMobileConfigModel.class);
            if (model != null && model.configCategory != null) {
                target.put(model.configCategory, model);
            }
        }
    }

    private static synchronized void save() {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString("remote", JSON.toJSONString(remote.values())).putString("local", JSON.toJSONString(local.values())).apply();
        }
    }

    public static synchronized CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        loadCache();
        CtripMobileConfigModel model = local.get(category);
        return model != null ? model : remote.get(category);
    }

    public static void sendGetMobileConfigs(final CtripMobileConfigCallBack callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", ClientID.getClientID());
        body.put("platform", "android");
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(GET_MOBILE_CONFIGS_PATH, body, JSONObject.class);
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                JSONArray list = response.responseBean == null ? null : response.responseBean.getJSONArray("configList");
                if (list != null) {
                    // Locks on the class, the same monitor the static synchronized methods use, so
                    // clear, fill and save are seen as one step.
                    synchronized (CtripMobileConfigManager.class) {
                        loadCache();
                        remote.clear();
                        // An empty configList still clears the remote map and reports success.
                        fill(remote, list.toJSONString());
                        save();
                    }
                }
                // callBack may be null; it hears true only when configList was present.
                if (callBack != null) callBack.mobileConfigCallback(list != null);
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                if (callBack != null) callBack.mobileConfigCallback(false);
            }
        });
    }

    /** Overrides one category locally (debug tool); the remote value comes back with recoverLocalMobileConfig. */
    public static synchronized void setLocalMobileConfigForFlipper(String category, CtripMobileConfigModel model) {
        loadCache();
        // The category argument wins over whatever the model carried, so the override is saved and
        // reloaded under that key. model must not be null.
        model.configCategory = category;
        local.put(category, model);
        save();
    }

    public static synchronized void recoverLocalMobileConfig(String category) {
        loadCache();
        // Only the override goes; the remote value for the category shows again.
        local.remove(category);
        save();
    }

    public static synchronized void removeAllLocalMobileConfig() {
        loadCache();
        // Remote values stay.
        local.clear();
        save();
    }

    /** Every category, the local override taking the place of the remote value. */
    public static synchronized List<CtripMobileConfigModel> getMobileConfigListMixLocal() {
        loadCache();
        // Example: remote A, B and local B', C give A, B', C. Overrides replace in place and
        // local-only categories follow.
        Map<String, CtripMobileConfigModel> mixed = new LinkedHashMap<>(remote);
        mixed.putAll(local);
        return new ArrayList<>(mixed.values());
    }
}
