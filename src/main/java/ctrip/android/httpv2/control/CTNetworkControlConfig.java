/*
 * Reads the flow-control switch, A/B version and running-request limit from the mobile config anew
 * on every call, so config changes apply at the next read.
 */
package ctrip.android.httpv2.control;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Switch of request flow control, from the "CTNetworkControlConfig" mobile config: {"enable","abVersion","maxRunning"}. */
public class CTNetworkControlConfig {
    private static final CTNetworkControlConfig INSTANCE = new CTNetworkControlConfig();

    public static CTNetworkControlConfig getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTNetworkControlConfig");
        JSONObject json = model == null ? null : model.configJSON();
        // No model or no JSON gives an empty object, so each getter returns its default.
        return json == null ? new JSONObject() : json;
    }

    public boolean isEnable() {
        return config().optBoolean("enable", false);
    }

    public String getABVersion() {
        return config().optString("abVersion", "");
    }

    public int getMaxRunning() {
        // Clamped to at least 1: a configured 0 or -2 gives 1; when absent, 6.
        return Math.max(1, config().optInt("maxRunning", 6));
    }
}
