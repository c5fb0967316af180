/*
 * Connects the desktop dev tool to the app's mobile config store over a WebSocket client.
 * onConnect registers four desktop events, which request, remove, update or refresh configs. Each
 * handler answers through DevToolSendExecutor under the MOBILECONFIG category and echoes the
 * incoming requestId, so the desktop can match each reply to its request. All writes go to
 * CtripMobileConfigManager as local overrides. onMockData replays a JSONArray of config objects
 * through fReceivers and sends no reply.
 */
package ctrip.android.devtool.plugin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevToolMobileConfigPlugin implements IDevToolPlugin {

    /**
     * Same event name that onConnect registers for updates, but here it is only the key used by
     * the mock path in onMockData.
     */
    private final String DESK_MODIFY_APP = "desktopSendUpdateMobileConfig";

    @Override
    public String getCategory() {
        return "MOBILECONFIG";
    }

    /**
     * Holds one receiver, and only onMockData reads it; the live WebSocket events are registered
     * separately in onConnect.
     */
    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {{

        put(DESK_MODIFY_APP, new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject eventData, boolean isFromCache) {
                // optJSONObject in onMockData yields null for array elements that are not JSON
                // objects, so those elements are skipped here.
                if (eventData == null) return;

                String mobileconfigCategory = eventData.optString("configCategory");
                // optString returns an empty string for a missing key, so the isEmpty check below
                // also rejects payloads that lack either field.
                String value = eventData.optString("configContent");
                // For example, {"configCategory":"a"} with no content only logs the failure and
                // writes nothing.
                if (TextUtils.isEmpty(mobileconfigCategory) || TextUtils.isEmpty(value)) {
                    DevToolLogger.printLog("设置mobile config 结束 fail：" + mobileconfigCategory + " - " + value);
                    return;
                }
                CtripMobileConfigManager.CtripMobileConfigModel tmpModel = new CtripMobileConfigManager.CtripMobileConfigModel();
                tmpModel.configContent = value;
                // Unlike handleUpdateMobileConfig, this mock path writes one config per call and
                // sends nothing back to the desktop.
                CtripMobileConfigManager.setLocalMobileConfigForFlipper(mobileconfigCategory, tmpModel);
                DevToolLogger.printLog("设置 mobile config 结束 success：" + mobileconfigCategory + " - " + value);
            }
        });



    }};


    /**
     * Each receiver ignores its isMock flag and passes the raw JSON to a handler that reads
     * requestId and eventData from it.
     */
    @Override
    public void onConnect(IDevToolWebSocketClient client) throws Exception {

        //在下面注册 与client 桌面端的 交互接口，如
        client.receive("desktopSendRequestAllMobileConfig", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject data, boolean isMock) {
                //桌面端请求全部MobileConfig
                handleRequestAllMobileConfig(data);
            }
        });

        client.receive("desktopSendRemoveMobileConfig", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject data, boolean isMock) {
                //桌面：移除MobileConfig
                handleRemoveMobileConfig(data);
            }
        });

        client.receive("desktopSendUpdateMobileConfig", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject data, boolean isMock) {
                //桌面端：新建或更新MobileConfig
                handleUpdateMobileConfig(data);
            }
        });

        client.receive("desktopSendRefreshAllMobileConfig", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject data, boolean isMock) {
                //桌面端：刷新MobileConfig
                handleRefreshMobileConfig(data);
            }
        });
    }

    /**
     * Asks CtripMobileConfigManager to fetch configs and does all further work in its asynchronous
     * callback, so the reply is sent after onReceive has returned.
     */
    private void handleRefreshMobileConfig(JSONObject eventData) {
        DevToolLogger.printLog("[MobileConfigHandler] 刷新MobileConfig数据");
        // The payload is converted to a plain map only to read requestId, which the callback
        // captures for its reply.
        Map<String, Object> ossDataMap = JsonUtils.toSimpleObjectMap(eventData.toString());
        String requestId = (String) ossDataMap.get("requestId");
        CtripMobileConfigManager.sendGetMobileConfigs(new CtripMobileConfigManager.CtripMobileConfigCallBack() {
            @Override
            public void mobileConfigCallback(boolean b) {
                Map<String, Object> mcMap = new HashMap<>();
                mcMap.put("success", b);
                mcMap.put("message", b ? "MobileConfig数据刷新成功" : "MobileConfig数据刷新失败");
                // The category is taken from the outer plugin instance because the call runs
                // inside the anonymous callback.
                DevToolSendExecutor.getInstance().execute(mcMap, DevToolMobileConfigPlugin.this.getCategory(), "appSendRefreshAllMobileConfig", requestId);
                // The order matters: the desktop first gets the refresh result, then local
                // overrides are cleared, then the full list is sent with the same requestId. On
                // failure, local overrides stay as they are and no list is sent.
                if (b) {
                    removeAllData();
                    handleRequestAllMobileConfig(eventData);
                }
            }
        });
    }

    /**
     * Expects eventData to be a JSON array of category names and restores each of them through
     * recoverLocalMobileConfig.
     */
    private void handleRemoveMobileConfig(JSONObject data) {
        Map<String, Object> objectMap = JsonUtils.toSimpleObjectMap(data.toString());
        String requestId = (String) objectMap.get("requestId");
        List<String> categories = null;
        // A missing eventData, or one that is not an array, leaves categories null and leads to
        // the failure reply below.
        if (objectMap.get("eventData") instanceof List) {
            categories = (List<String>) objectMap.get("eventData");
        }

        if (categories == null || categories.isEmpty()) {
            DevToolLogger.printLog("[MobileConfigHandler] eventData参数为空或格式错误");
            Map<String, Object> mcMap = new HashMap<>();
            mcMap.put("success", false);
            mcMap.put("message", "eventData参数为空或格式错误");
            DevToolSendExecutor.getInstance().execute(mcMap, getCategory(), "appSendRemoveMobileConfig", requestId);
            return;
        }

        DevToolLogger.printLog("[MobileConfigHandler] 恢复MobileConfig数据: categories=" + categories);
        for (String category : categories) {
            CtripMobileConfigManager.recoverLocalMobileConfig(category);
        }

        Map<String, Object> mcMap = new HashMap<>();
        mcMap.put("success", true);
        // The count is the list size, so ["a","b"] gives the message 删除2个MobileConfig成功.
        mcMap.put("message", "删除" + categories.size() + "个MobileConfig成功");
        DevToolSendExecutor.getInstance().execute(mcMap, getCategory(), "appSendRemoveMobileConfig", requestId);
    }

    /**
     * Sends the current config list as the reply. optString gives an empty requestId when the
     * field is absent, whereas the map-based handlers get null.
     */
    private void handleRequestAllMobileConfig(JSONObject data) {
        String requestId = data.optString("requestId");
        DevToolLogger.printLog("[MobileConfigHandler] 请求所有MobileConfig数据");
        List<Map<String, Object>> mcdArray = getMcdArray();
        DevToolSendExecutor.getInstance().execute(mcdArray, getCategory(), "appSendAllMobileConfig", requestId);
    }

    /**
     * Expects eventData to be an array of objects that each carry configCategory and
     * configContent, and writes each one as a local override.
     */
    private void handleUpdateMobileConfig(JSONObject data) {
        Map<String, Object> objectMap = JsonUtils.toSimpleObjectMap(data.toString());
        String requestId = (String) objectMap.get("requestId");
        List<Map<String, String>> mcList = null;
        if (objectMap.get("eventData") instanceof List) {
            mcList = (List<Map<String, String>>) objectMap.get("eventData");
        }

        if (mcList == null || mcList.isEmpty()) {
            DevToolLogger.printLog("[MobileConfigHandler] eventData参数为空或格式错误");
            Map<String, Object> mcMap = new HashMap<>();
            mcMap.put("success", false);
            mcMap.put("message", "eventData参数为空或格式错误");
            DevToolSendExecutor.getInstance().execute(mcMap, getCategory(), "appSendUpdateMobileConfig", requestId);
            return;
        }

        DevToolLogger.printLog("[MobileConfigHandler] 更新MobileConfig数据: 共" + mcList.size() + "条");
        for (Map<String, String> mc : mcList) {
            String category = mc.get("configCategory");
            String content = mc.get("configContent");
            // Entries that lack either field are skipped. The success message below still counts
            // mcList.size(), so three entries with one skipped report 3.
            if (category == null || content == null) continue;
            updateItemByCategory(category, content);
        }

        Map<String, Object> mcMap = new HashMap<>();
        mcMap.put("success", true);
        mcMap.put("message", "更新" + mcList.size() + "个MobileConfig成功");
        DevToolSendExecutor.getInstance().execute(mcMap, getCategory(), "appSendUpdateMobileConfig", requestId);
    }

    /**
     * Called only after a successful refresh, before the fresh list is sent.
     */
    private void removeAllData() {
        CtripMobileConfigManager.removeAllLocalMobileConfig();
    }

    /**
     * Shared write path: it wraps the content in a new model and stores it as a local override for
     * the category.
     */
    private void updateItemByCategory(@NonNull String category, @NonNull String content) {
        CtripMobileConfigManager.CtripMobileConfigModel tmpModel = new CtripMobileConfigManager.CtripMobileConfigModel();
        tmpModel.configContent = content;
        CtripMobileConfigManager.setLocalMobileConfigForFlipper(category, tmpModel);
    }

    /**
     * Turns every model returned by getMobileConfigListMixLocal into a two-key map
     * (configCategory, configContent) through putSafeObject, so the list can be sent as JSON. An
     * empty source gives an empty list, never null.
     */
    @NonNull
    private List<Map<String, Object>> getMcdArray() {
        List<CtripMobileConfigManager.CtripMobileConfigModel>list = CtripMobileConfigManager.getMobileConfigListMixLocal();
        List<Map<String, Object>> resultList = new ArrayList<>();
        for (CtripMobileConfigManager.CtripMobileConfigModel item : list) {
            Map<String, Object> mcMap = new HashMap<>();
            putSafeObject(mcMap, "configCategory", item.configCategory);
            putSafeObject(mcMap, "configContent", item.configContent);
            resultList.add(mcMap);
        }
        return resultList;
    }

    @Override
    public void onDisconnect() throws Exception {

    }

    /**
     * Only a JSONArray is handled; any other payload type is silently ignored. Each element goes
     * through the desktopSendUpdateMobileConfig receiver with isFromCache set to false.
     */
    @Override
    public void onMockData(Object eventData) {
        if (eventData instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) eventData).length(); i++) {
                fReceivers.get(DESK_MODIFY_APP).onReceive(((JSONArray) eventData).optJSONObject(i), false);
            }
        }
    }
}
