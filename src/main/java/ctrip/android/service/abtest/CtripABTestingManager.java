/*
 * Holds two maps of experiment models keyed by expCode: the server's list and the locally kept
 * ones. Both are read lazily from preferences on first use and written back as JSON arrays after
 * each change. Every public read and write goes through load first, and a kept model takes the
 * place of the server model with the same code. A fetch replaces only the server list, leaves kept
 * items alone, and ends with the finish broadcast whether it succeeded or not. All map access
 * holds the instance's monitor.
 */
package ctrip.android.service.abtest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;

/**
 * The A/B experiments this client is in. They come from the experiment service
 * ("abtest/json/getABTestModels" on the SOA gateway, reply {"result":[model...]}), are cached in
 * preferences, and single experiments can be pinned to a version from the debug tool ("kept"
 * items, which win over the server's). When a fetch ends, "ABTEST_REQ_FINISH" is broadcast.
 */
public class CtripABTestingManager {
    public static final String GET_AB_TEST_PATH = "abtest/json/getABTestModels";
    private static final String SP_NAME = "ctrip_abtest";
    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();
    /**
     * Keeps the server's order, which getCachedABTestExpArray returns.
     */
    private final Map<String, CtripABTestResultModel> cached = new LinkedHashMap<>();
    private final Map<String, CtripABTestResultModel> kept = new HashMap<>();
    /**
     * Set only once preferences were reachable, so a call made before the app context exists loads
     * again later.
     */
    private boolean loaded;

    public static class CtripABTestResultModel {
        public String expCode;
        public String beginTime;
        public String endTime;
        public boolean end;
        public String expVersion;
        public String expDefaultVersion;
        public boolean state;
        public String attrs;
        public String expResult;
    }

    public static CtripABTestingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        SharedPreferences sp = sp();
        if (loaded || sp == null) {
            return;
        }
        loaded = true;
        fill(cached, JSON.parseArray(sp.getString("cached", "[]")));
        fill(kept, JSON.parseArray(sp.getString("kept", "[]")));
    }

    /**
     * Entries without an expCode are skipped. For a repeated code the later entry replaces the
     * earlier one, and a null array adds nothing.
     */
    private static void fill(Map<String, CtripABTestResultModel> target, JSONArray array) {
        for (int i = 0; array != null && i < array.size(); i++) {
            CtripABTestResultModel model = array.getObject(i, CtripABTestResultModel.class);
            if (model != null && model.expCode != null) {
                target.put(model.expCode, model);
            }
        }
    }

    private synchronized void save() {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply writes to disk in the background; the maps in memory are already current.
            sp.edit().putString("cached", JSON.toJSONString(cached.values())).putString("kept", JSON.toJSONString(kept.values())).apply();
        }
    }

    public void sendGetABTestModels() {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", ClientID.getClientID());
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(GET_AB_TEST_PATH, body, JSONObject.class);
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                // A reply without a result array leaves the old list in place.
                JSONArray result = response.responseBean == null ? null : response.responseBean.getJSONArray("result");
                if (result != null) {
                    // Clear, fill and save run under one lock, so a reader never sees the list
                    // half replaced.
                    synchronized (CtripABTestingManager.this) {
                        load();
                        cached.clear();
                        fill(cached, result);
                        save();
                    }
                }
                finished();
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                finished();
            }
        });
    }

    private void finished() {
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            context.sendBroadcast(new Intent("ABTEST_REQ_FINISH"));
        }
    }

    /** The experiment's model (a kept one first); defaultVersion, when given, fills a missing version. */
    public synchronized CtripABTestResultModel getABTestResultModelByExpCode(String expCode, String defaultVersion) {
        load();
        CtripABTestResultModel model = kept.containsKey(expCode) ? kept.get(expCode) : cached.get(expCode);
        if (model != null && model.expVersion == null && defaultVersion != null) {
            // The copy, made by a JSON round trip, gets the default version so the stored model
            // stays without one. For example, cached A with expVersion null and default "B"
            // returns a copy saying "B", while later calls without a default still see null.
            model = JSON.parseObject(JSON.toJSONString(model), CtripABTestResultModel.class);
            model.expVersion = defaultVersion;
        }
        return model;
    }

    public synchronized void addKeepAbTestItem(CtripABTestResultModel model) {
        load();
        // model must not be null. A null expCode stores it under the null key for this run, but
        // fill drops it on the next load.
        kept.put(model.expCode, model);
        save();
    }

    public synchronized ArrayList<CtripABTestResultModel> getCachedABTestExpArray() {
        load();
        // Server order comes first, and a kept model for a code already listed replaces it in
        // place; kept-only codes follow. Example: cached A, B and kept B', C give A, B', C.
        Map<String, CtripABTestResultModel> all = new LinkedHashMap<>(cached);
        all.putAll(kept);
        return new ArrayList<>(all.values());
    }

    public synchronized void removeAllLocalABTestItem() {
        load();
        // Only the kept items go; the server list stays.
        kept.clear();
        save();
    }
}
