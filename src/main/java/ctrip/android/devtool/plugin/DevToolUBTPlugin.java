/*
 * Lets a desktop devtool drive UBT event listening on the device over the WebSocket client.
 * onConnect registers three receivers: init replies with the current vid from UBTMobileAgent,
 * start turns on magnet debug through FlipperBusinessUtil, and end turns it off. Each reply goes
 * through DevToolSendExecutor under category UBT, with its own app event name and the incoming
 * requestId, and always reports success true. The handlers keep no state of their own, so nothing
 * here ties start and end to a set order.
 */
package ctrip.android.devtool.plugin;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.flipper.business.FlipperBusinessUtil;
import ctrip.foundation.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DevToolUBTPlugin implements IDevToolPlugin {


    @Override
    public String getCategory() {
        return "UBT";
    }

    @Override
    public void onConnect(IDevToolWebSocketClient client) throws Exception {

        // 初始化监听，返回当前 vid
        client.receive("desktopSendListenInit", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                // 1. 解析请求参数，提取 requestId 用于关联请求和响应
                Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
                String webRequestId = (String) requestData.get("requestId");

                // vid is read fresh on each init request, and the reply nests it as data.vid.
                String vid = UBTMobileAgent.getInstance().getVid();
                // 2. 构建响应数据
                Map<String, Object> responseData = new HashMap<>();
                responseData.put("success", true);
                responseData.put("message", "init成功");

                Map<String, Object> map = new HashMap<>();
                map.put("vid", vid);
                responseData.put("data", map);

                // 3. 通过 WebSocket 发送响应数据给 Web 端
                DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendListenInit", webRequestId);
            }
        });
        client.receive("desktopSendListenStart", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                // 1. 解析请求参数，提取 requestId 用于关联请求和响应
                Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
                String webRequestId = (String) requestData.get("requestId");

                // 2.start magnet debug
                FlipperBusinessUtil.INSTANCE.startMagnetDebug();
                // 3. 构建响应数据
                Map<String, Object> responseData = new HashMap<>();
                // The reply is sent after startMagnetDebug returns and reports success without
                // checking any result from that call.
                responseData.put("success", true);
                responseData.put("message", "init成功");

                // 4. 通过 WebSocket 发送响应数据给 Web 端
                DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendListenStart", webRequestId);
            }
        });

        client.receive("desktopSendListenEnd", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                // 1. 解析请求参数，提取 requestId 用于关联请求和响应
                Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
                String webRequestId = (String) requestData.get("requestId");

                // 2.end magnet debug
                FlipperBusinessUtil.INSTANCE.stopMagnetDebug();
                // 3. 构建响应数据
                Map<String, Object> responseData = new HashMap<>();
                // No data field here; the web side only gets success and message once magnet debug
                // is stopped.
                responseData.put("success", true);
                responseData.put("message", "init成功");

                // 4. 通过 WebSocket 发送响应数据给 Web 端
                DevToolSendExecutor.getInstance().execute(responseData,
                        getCategory(), "appSendListenEnd", webRequestId);
            }
        });
    }

    /**
     * No cleanup on disconnect; magnet debug stays as the last start or end request left it.
     */
    @Override
    public void onDisconnect() throws Exception {

    }

    @Override
    public void onMockData(Object mockData) {

    }
}
