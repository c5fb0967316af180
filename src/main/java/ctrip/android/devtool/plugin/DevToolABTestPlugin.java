/*
 * Lets the desktop devtool inspect and change this app's AB experiments over the websocket.
 * onConnect registers four handlers: one sends the full cached experiment list, one answers remove
 * requests, one pins new versions for listed experiments, and one refreshes from the AB service.
 * The refresh handler waits for a finish broadcast before resending the list. Replies go through
 * DevToolSendExecutor under category ABTEST. A separate receiver held in a map copies the cached
 * model to change one version and is used only by onMockData.
 */
package ctrip.android.devtool.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实验功能
 * 可进行ab实验结束、ab列表数据刷新等操作
 */
public class DevToolABTestPlugin implements IDevToolPlugin {
    /**
     * Same string as the event that onConnect routes to handleUpdateABTest, but here it only keys
     * the receiver map.
     */
    private final String DESK_MODIFY_APP = "desktopSendUpdateABTestData";
    /**
     * Pending refresh listener, set in handleRefreshABTest and cleared by the listener itself
     * after it fires.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Double-brace HashMap holding one entry; it is never registered with the client and is only
     * looked up by onMockData.
     */
    private final Map<String, IDevToolReceiver> fABTestReceivers = new HashMap<String, IDevToolReceiver>() {{
        put(DESK_MODIFY_APP, new IDevToolReceiver() {

            @Override
            public void onReceive(JSONObject data, boolean isOfflineMessage) {
                if (data == null) {
                    return;
                }
                //兼容不同版本的传参
                String key = data.optString("expCode", data.optString("key"));
                // Example: {"expCode":"A","newExpVersion":"B"} and {"key":"A","value":"B"} both
                // give key A and version B; the newer names win when both are present.
                String version = data.optString("newExpVersion", data.optString("value"));
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(version)) {
                    // Only an experiment the manager already has can be changed; if none is found,
                    // only a log line is written.
                    CtripABTestingManager.CtripABTestResultModel model = CtripABTestingManager.getInstance().getABTestResultModelByExpCode(key, null);
                    if (model != null) {
                        // Round-trips the model through JSON so expVersion is set on the parsed
                        // object, not on the instance the manager returned, while the other fields
                        // carry over.
                        model = JsonUtils.parse(JsonUtils.toJson(model), CtripABTestingManager.CtripABTestResultModel.class);
                        model.expVersion = version;
                        CtripABTestingManager.getInstance().addKeepAbTestItem(model);
                        // The finish broadcast goes out only after a model was kept.
                        sendABTestFinishMsg();
                    } else {
                        DevToolLogger.printLog("ab 原始数据未找到：" + key);
                    }

                    DevToolLogger.printLog("设置ab结束 success：" + key + " - " + version);
                } else {
                    DevToolLogger.printLog("设置ab结束 fail：" + key + " - " + version);
                }
            }
        });
    }};

    /**
     * Sends the ABTEST_REQ_FINISH action app-wide through Context.sendBroadcast; when there is no
     * application context, nothing is sent.
     */
    private void sendABTestFinishMsg()
    {
        Intent intent =new Intent("ABTEST_REQ_FINISH");
        Context context = FoundationContextHolder.getApplication();
        if(context != null)
        {
            context.sendBroadcast(intent);
        }
    }

    @NonNull
    private List<Map<String, Object>> getExpArray() {
        List<Map<String, Object>> responseMapList = new ArrayList<>();
        ArrayList<CtripABTestingManager.CtripABTestResultModel> array = CtripABTestingManager.getInstance().getCachedABTestExpArray();
        if (array != null) {
            for (CtripABTestingManager.CtripABTestResultModel testModel : array) {
                Map<String, Object> testMap = new HashMap<>();
                putSafeObject(testMap, "expCode", testModel.expCode);
                putSafeObject(testMap, "beginTime", testModel.beginTime);
                putSafeObject(testMap, "endTime", testModel.endTime);
                putSafeObject(testMap, "end", testModel.end);
                putSafeObject(testMap, "expVersion", testModel.expVersion);
                putSafeObject(testMap, "expDefaultVersion", testModel.expDefaultVersion);
                putSafeObject(testMap, "state", testModel.state);
                putSafeObject(testMap, "attrs", testModel.attrs);
                putSafeObject(testMap, "expResult", testModel.expResult);

                responseMapList.add(testMap);
            }
        }
        return responseMapList;
    }

    /**
     * 获取完整的ab数据
     */
    private void handleRequestAllABTest() {
        // Replies with event appSendAllABTestData; it runs both on desktop request and after a
        // refresh finishes.
        List<Map<String, Object>> responseMapList = getExpArray();
        DevToolSendExecutor.getInstance().execute(responseMapList, getCategory(), "appSendAllABTestData");
    }

    /**
     * 删除指定ab
     *
     * @param jsonObject
     */
    private void handleRemoveABTest(JSONObject jsonObject) {
        // eventData is read as a JSON array; a value of any other type becomes null. requestId
        // is read as a string.
        JSONArray expCodes = jsonObject.optJSONArray("eventData");
        // A missing requestId stays null and is echoed back in either reply.
        String requestId = jsonObject.optString("requestId", null);
        // Both branches answer with event appSendRemoveABTestData; only a present, non-empty array
        // counts as success.
        if (expCodes != null && expCodes.length() != 0) {
            DevToolLogger.printLog("[ABTestHandler] 清除ABTest数据: expCodes=" + expCodes + ", requestId=" + requestId);

            // 清除逻辑尚未实现，这里直接返回成功
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("success", true);
            responseMap.put("message", "删除" + expCodes.length() + "个ABTest成功");
            responseMap.put("requestId", requestId);

            DevToolSendExecutor.getInstance().execute(responseMap, getCategory(), "appSendRemoveABTestData");
        } else {
            DevToolLogger.printLog("[ABTestHandler] eventData参数为空或格式错误");
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("success", false);
            responseMap.put("message", "eventData参数为空或格式错误");
            responseMap.put("requestId", requestId);
            DevToolSendExecutor.getInstance().execute(responseMap, getCategory(), "appSendRemoveABTestData");
        }
    }

    /**
     * 更新指定ab的版本
     *
     * @param jsonObject
     */
    private void handleUpdateABTest(JSONObject jsonObject) {
        // The whole incoming message is turned into a plain map; requestId must be a string or
        // absent, since any other type makes the cast throw.
        Map<String, Object> dataObj = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String requestId = (String) dataObj.get("requestId");

        List<Map<String, Object>> eventData = null;
        // A missing or non-list eventData leaves eventData null and leads to the failure reply.
        if (dataObj.get("eventData") instanceof List) {
            eventData = (List<Map<String, Object>>) dataObj.get("eventData");
        }

        if (eventData != null && !eventData.isEmpty()) {
            DevToolLogger.printLog("[ABTestHandler] 更新ABTest数据: 共" + eventData.size() + "条, requestId=" + requestId);

            // 遍历eventData，更新每个ABTest的版本
            for (Map<String, Object> abTestItem : eventData) {
                // Each element is cast to a map and its fields to strings; an element of another
                // shape throws inside the loop, and no reply is sent.
                String expCode = (String) abTestItem.get("expCode");
                String newExpVersion = (String) abTestItem.get("newExpVersion");
                // Unlike the map receiver, this builds a fresh model with only expCode and
                // expVersion set instead of copying the cached one.
                CtripABTestingManager.CtripABTestResultModel model = new CtripABTestingManager.CtripABTestResultModel();
                model.expCode = expCode;
                model.expVersion = newExpVersion;
                CtripABTestingManager.getInstance().addKeepAbTestItem(model);
            }

            // Success is reported once every item has been kept; for example, 2 items give
            // 更新2个ABTest成功.
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("success", true);
            responseMap.put("message", "更新" + eventData.size() + "个ABTest成功");
            responseMap.put("requestId", requestId);

            DevToolSendExecutor.getInstance().execute(responseMap, getCategory(), "appSendUpdateABTestData");
        } else {
            DevToolLogger.printLog("[ABTestHandler] eventData参数为空或格式错误");
            Map<String, Object> responseMap = new HashMap<>();
            responseMap.put("success", false);
            responseMap.put("message", "eventData参数为空或格式错误");
            responseMap.put("requestId", requestId);
            DevToolSendExecutor.getInstance().execute(responseMap, getCategory(), "appSendUpdateABTestData");
        }
    }

    /**
     * 刷新AB数据
     */
    private void handleRefreshABTest() {
        DevToolLogger.printLog("[ABTestHandler] 刷新ABTest数据");
        CtripABTestingManager instance = CtripABTestingManager.getInstance();

        IntentFilter filter=new IntentFilter();
        filter.addAction("ABTEST_REQ_FINISH");
        // Removes an earlier pending listener first, so two refreshes in a row don't both reply.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(FoundationContextHolder.getApplication()).unregisterReceiver(receiver);
        }
        // One-shot listener: it reports success, clears locally kept items, resends the full list,
        // then unregisters itself.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DevToolLogger.printLog("收到广播+" + intent);
                Map<String, Object> responseMap = new HashMap<>();
                responseMap.put("success", true);
                responseMap.put("message", "ABTest数据刷新成功");
                DevToolSendExecutor.getInstance().execute(responseMap, getCategory(), "appSendRefreshAllABTestData");
                //重新拿ab数据
                CtripABTestingManager.getInstance().removeAllLocalABTestItem();
                handleRequestAllABTest();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Clears the field only if no newer refresh has replaced this listener.
                if (receiver == this) {
                    receiver = null;
                }
            }
        };
        LocalBroadcastManager instance1 = LocalBroadcastManager.getInstance(FoundationContextHolder.getApplication());
        // Registered before the request is sent, so a finish broadcast that follows the request is
        // not missed.
        instance1.registerReceiver(receiver, filter);
        instance.sendGetABTestModels();
    }

    @Override
    public String getCategory() {
        return "ABTEST";
    }

    @Override
    public void onConnect(IDevToolWebSocketClient client) throws Exception {
        // Each handler is keyed by the desktop event name, and none of the four reads the
        // isOfflineMessage flag.
        client.receive("desktopSendRequestAllABTestData", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean isOfflineMessage) {
                handleRequestAllABTest();
            }
        });

        client.receive("desktopSendRemoveABTestData", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean isOfflineMessage) {
                handleRemoveABTest(jsonObject);
            }
        });

        client.receive("desktopSendUpdateABTestData", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean isOfflineMessage) {
                handleUpdateABTest(jsonObject);
            }
        });

        client.receive("desktopSendRefreshAllABTestData", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean isOfflineMessage) {
                handleRefreshABTest();
            }
        });
    }

    @Override
    public void onDisconnect() throws Exception {

    }

    @Override
    public void onMockData(Object data) {
        // Only a JSONArray is handled, and each element goes through the map receiver as a live
        // message; non-object elements become null, which the receiver skips.
        if (data instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) data;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                fABTestReceivers.get(DESK_MODIFY_APP).onReceive(jsonObject, false);
            }
        }
    }
}
