package com.ctrip.ubt.mobile;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * User-behaviour tracking (UBT) agent: keeps global variables and records every trace with them
 * in memory (last 500) and in logcat. Nothing is uploaded.
 */
public class UBTMobileAgent {
    private static final UBTMobileAgent INSTANCE = new UBTMobileAgent();
    private static final int MAX_EVENTS = 500;

    private final Map<String, Object> globalVars = new HashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private Context context;
    private String appId, clientId, vid;
    private Environment environment;

    public static UBTMobileAgent getInstance() {
        return INSTANCE;
    }

    /** Early hook from Application.onCreate; keeps the context until init. */
    public void pre_init(Context ctx) {
        context = ctx;
    }

    public void init(Context ctx, String appId, String clientId, boolean isMainProcess, Environment env) {
        context = ctx;
        this.appId = appId;
        this.clientId = clientId;
        this.environment = env;
        Log.d("UBT", "init app=" + appId + " env=" + env + " main=" + isMainProcess);
    }

    public synchronized void setGlobalVars(Map<String, Object> vars) {
        if (vars != null) globalVars.putAll(vars);
    }

    /** Visitor id of this installation run (the client id when known). */
    public synchronized String getVid() {
        if (vid == null) vid = clientId != null ? clientId : UUID.randomUUID().toString();
        return vid;
    }

    public synchronized void trace(String key, Object value, Map<String, ?> ext) {
        Map<String, Object> e = new HashMap<>(globalVars);
        e.put("key", key);
        e.put("value", value);
        e.put("ts", System.currentTimeMillis());
        if (ext != null) e.putAll(ext);
        if (events.size() >= MAX_EVENTS) events.remove(0);
        events.add(e);
        Log.d("UBT", key + " " + value + " " + ext);
    }

    /** A trace whose data is the map itself. */
    public void trace(String key, Map<String, ?> data) {
        trace(key, null, data);
    }

    /** A trace with a send priority; every trace is kept here, so the priority is only logged. */
    public void trace(String key, Map<String, ?> data, short priority) {
        trace(key, "priority=" + priority, data);
    }

    /** A trace of debug builds: kept like any other trace. */
    public void debugTrace(String key, Map<String, ?> data, Map<String, ?> ext) {
        trace(key, data, ext);
    }

    /** Traces recorded so far, oldest first. */
    public synchronized List<Map<String, Object>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
