package com.lantalio.react.proxy;

import com.cyvabex.core.base.YReactStaticsManager;
import com.lantalio.react.base.QRNRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends each finished RN timing, with its data and "time" in ms, to the configured statistics proxy. */
public class StaticsRunner implements YReactStaticsManager.StaticsImpl {
    @Override
    public void onStatics(String name, long costMillis, JSONObject data) {
        StatisticsProxy proxy = QRNRuntime.getInstance().getQRNConfigure().getStatisticsProxy();
        if (proxy == null) {
            return;
        }
        JSONObject body = data == null ? new JSONObject() : data;
        try {
            body.put("time", costMillis);
        } catch (JSONException ignored) {
        }
        proxy.invokeQAVLog(name, body.toString());
    }
}
