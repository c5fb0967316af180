/*
 * Applies network settings pushed as mock data: environment, sub-environment, canary request
 * headers for HTTP and SOTP, and an SOA test base URL, and then resets connections. onConnect
 * registers nothing, so the only entry point is onMockData with a JSONObject, which is routed
 * through fReceivers to handle.
 */
package ctrip.android.devtool.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ctrip.android.basebusiness.debug.CustomerHeaderManager;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.business.comm.Executors;
import ctrip.business.config.CtripConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 控制接口
 */
@ProguardKeep
public class DevToolNetworkConfigPlugin implements IDevToolPlugin {

    @Override
    public String getCategory() {
        return "NETWORKCONFIG";
    }

    /**
     * Used only as the key into fReceivers for the mock path.
     */
    private final String DESKTOP_SET_NETWORK = "desktopSetNetwork";

    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {
        {
            put(DESKTOP_SET_NETWORK, new IDevToolReceiver() {
                @Override
                public void onReceive(JSONObject message, boolean isFromCache) {
                    if (message == null) return;
                    // The JSONObject is turned back into a string so that handle can re-parse it
                    // with Gson.
                    handle(message.toString());
                }
            });
        }
    };

    /**
     * Any exception, such as malformed JSON or a non-primitive value in getAsString, is logged.
     * Settings applied before the failure stay in place, and resetConnections is skipped.
     */
    private void handle(String flipperValue) {
        if (flipperValue == null) return;
        try {
            JsonObject json = new Gson().fromJson(flipperValue, JsonObject.class);
            // Set only by the MIRROR environment and read by the cluster step, so the env step
            // must run before the cluster step.
            boolean isMirror = false;
            //设置环境
            if (json.has("env")) {
                String env = json.get("env").getAsString();
                // Matching ignores case. BAOLEI and MIRROR both save PRD, MIRROR also sets the
                // mirror flag, and any other value leaves the environment unchanged.
                if (env.equalsIgnoreCase("FAT")) {
                    Env.saveNetworkEnv(Env.eNetworkEnvType.FAT);
                } else if (env.equalsIgnoreCase("UAT")) {
                    Env.saveNetworkEnv(Env.eNetworkEnvType.UAT);
                } else if (env.equalsIgnoreCase("PRD")) {
                    Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
                } else if (env.equalsIgnoreCase("BAOLEI")) {
                    Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
                } else if (env.equalsIgnoreCase("MIRROR")) {
                    Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
                    CTKVStorage.getInstance().setBoolean("RequestPRDMirrorDomain", "prdMirror", true);
                    isMirror = true;
                }
            }
            //设置env
            if(json.has("subEnv")){
                String subEnv = json.get("subEnv").getAsString();
                // An empty subEnv is still saved, which clears the stored value.
                saveSubEnv(subEnv);
            }

            //设置灰度请求头
            if (json.has("cluster")) {
                final String cluster = json.get("cluster").getAsString();
                StringBuilder httpSb = new StringBuilder();
                StringBuilder sotpSb = new StringBuilder();
                // The anonymous HashMap subclasses below can only capture an effectively final
                // copy of isMirror.
                boolean finalIsMirror = isMirror;
                Map<String,String> httpHeaderMap = new HashMap<String, String>() {{
                    put("x-ctx-CanaryReq", "1");
                    put("x-ctx-canaryidc", cluster);
                    if(finalIsMirror) put("x-ctx-mirror","1");
                }};
                Map<String,String> sotpHeaderMap = new HashMap<String, String>() {{
                    put("isCtripCanaryReq", "1");
                    put("ctripCanaryIdc", cluster);
                    if(finalIsMirror) put("sotpCtxmirror","1");
                }};

                // Each header becomes key^value followed by a separator, for example
                // x-ctx-CanaryReq^1|. Order follows HashMap iteration, so it is not fixed.
                for (String key : httpHeaderMap.keySet()) {
                    httpSb.append(String.format("%s^%s",key.trim(),httpHeaderMap.get(key).trim()));
                    httpSb.append("|");
                }
                for (String key : sotpHeaderMap.keySet()) {
                    sotpSb.append(String.format("%s^%s",key.trim(),sotpHeaderMap.get(key).trim()));
                    sotpSb.append("|");
                }
                // The header maps are set in memory here, and the joined strings are then saved to
                // shared preferences under HTTPHeaderInfo and SOTPHeaderInfo.
                CustomerHeaderManager.getInstance().setTargetHttpHeaderMap(httpHeaderMap);
                CustomerHeaderManager.getInstance().setTargetSotpHeaderMap(sotpHeaderMap);
                String httpString = httpSb.toString();
                // Drops the trailing separator, so cluster X without mirror yields two pairs
                // joined by a single |.
                if(httpString.endsWith("|"))httpString = httpString.substring(0,httpString.length()-1);
                String sotpString = sotpSb.toString();
                if(sotpString.endsWith("|"))
                    sotpString = sotpString.substring(0,sotpString.length()-1);

                Map<String,String> targetMap = new HashMap<>();
                targetMap.put("HTTPHeaderInfo",httpString);
                targetMap.put("SOTPHeaderInfo",sotpString);

                CustomerHeaderManager.getInstance().saveHeaderInfoToSP(targetMap);
                DevToolLogger.printLog("堡垒数据：" + targetMap);
            }

            if(json.has("soaBaseUrl")){
                //SOA测试地址
                String soaBaseURL = json.get("soaBaseUrl").getAsString();
                // Stored as sent, without any format check.
                SharedPreferenceUtil.putString("test_soa_base_url", soaBaseURL);
            }

            //重置网络链接
            Executors.resetConnections();
            DevToolLogger.printLog("切换网络环境:" + flipperValue);
        } catch (Exception e) {
            DevToolLogger.printLog("切换网络环境错误:", e);
        }
    }

    @Override
    public void onConnect(IDevToolWebSocketClient webSocketClient) throws Exception {
    }


    @Override
    public void onDisconnect() throws Exception {

    }

    @Override
    public void onMockData(Object eventData) {
        if (eventData instanceof JSONObject) {
            fReceivers.get(DESKTOP_SET_NETWORK).onReceive((JSONObject) eventData, false);
        }
    }

    /**
     * Normalizes null or empty input to an empty string, then writes it to persistent storage and
     * to the static CtripConfig field, so stored and in-memory values match.
     */
    public void saveSubEnv(String value) {
        if (StringUtil.emptyOrNull(value)) {
            value = "";
        }
        CTKVStorage.getInstance().setString("SystemParams", "server_sub_env", value);
        CtripConfig.ServerSubEnvValue = value;
    }
}
