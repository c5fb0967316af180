/*
 * Keeps recorded responses grouped by service code for replay, and when the class is first
 * initialised it installs a SOTP interceptor that answers requests from that store. handleMockData
 * parses a JSON array into a fresh map of per-code priority queues and publishes it in one
 * assignment. getMockData peeks at the head of a code's queue without removing it, so every
 * request for that code replays the same entry until new data is loaded. The interceptor decodes
 * the stored Base64 body and builds either a success bean or an error entity from it.
 */
package ctrip.android.devtool.business;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.android.devtool.DevToolLogger;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.foundation.util.JsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevToolReplayManger {
    /**
     * Null until the first handleMockData call, after which it is replaced as a whole on every
     * load.
     */
    private static ConcurrentHashMap<String, PriorityBlockingQueue<WebToolMockNetworkData>> localMockDatas = null;

    public static JSONObject getMockData(String serviceCode) {
        DevToolLogger.printLog("replay开始拦截：getMockData:" + serviceCode);
        if (serviceCode != null && localMockDatas != null && !localMockDatas.isEmpty() &&
                localMockDatas.containsKey(serviceCode)) {
            PriorityBlockingQueue<WebToolMockNetworkData> webToolMockNetworkDatas = localMockDatas.get(serviceCode);
            if (webToolMockNetworkDatas != null) {
                // peek, not poll: the entry stays queued, so repeated requests keep getting this
                // same response.
                WebToolMockNetworkData data = webToolMockNetworkDatas.peek();
                if (data != null) {
                    DevToolLogger.printLog("mock成功：" + serviceCode + " Timestamp:"
                            + data.getTimestamp() + " 剩余：" + webToolMockNetworkDatas.size());
                    return data.getResponseData();
                }else{
                    localMockDatas.remove(serviceCode);
                }
            }
        }
        return null;
    }

    /**
     * Precondition: datas must be non-null. Elements that fail to parse or lack a server code are
     * skipped, and the rest are still loaded.
     */
    public static void handleMockData(JSONArray datas) {
        // Filled locally and published once complete, so lookups that run during parsing never see a partial map.
        ConcurrentHashMap<String, PriorityBlockingQueue<WebToolMockNetworkData>> mockDatas = new ConcurrentHashMap<>();
        int processed = 0;
        for (int i = 0; i < datas.length(); i++) {
            try {
                JSONObject optJSONObject = datas.optJSONObject(i);
                // Elements that are not JSON objects are skipped without being counted.
                if (optJSONObject == null) {
                    continue;
                }
                WebToolMockNetworkData webToolMockNetworkData = new WebToolMockNetworkData();
                webToolMockNetworkData.setTimestamp(optJSONObject.optLong("timestamp"));
                webToolMockNetworkData.setResponseData(optJSONObject.optJSONObject("responseData"));
                // If requestData is missing this is null, and the toString call below throws; the
                // catch then logs and skips the element.
                JSONObject jsonObject = optJSONObject.optJSONObject("requestData");
                WebToolMockNetworkData.WebToolMockNetworkRequestData networkRequestData =
                        JsonUtils.parse(jsonObject.toString(), WebToolMockNetworkData.WebToolMockNetworkRequestData.class);
                webToolMockNetworkData.setRequestData(networkRequestData);
                // Entries whose parsed request data or server code is null are left out and not
                // counted as processed.
                if (webToolMockNetworkData.getRequestData() != null && webToolMockNetworkData.getRequestData().getServerCode() != null) {
                    String serviceCode = webToolMockNetworkData.getRequestData().getServerCode();
                    // The queue is created on the first entry for a code: codes A, A, B give two
                    // queues of sizes 2 and 1, with processed at 3.
                    PriorityBlockingQueue<WebToolMockNetworkData> webToolMockNetworkDatas = mockDatas.computeIfAbsent(serviceCode, s -> new PriorityBlockingQueue<WebToolMockNetworkData>());
                    webToolMockNetworkDatas.put(webToolMockNetworkData);
                    processed++;
                }
            } catch (Exception e) {
                // Catching per element keeps one bad record from aborting the whole load.
                DevToolLogger.printLog("mockdata error", e);
            }
        }
        // The previous store is discarded even if the new one is empty, so loading an empty array
        // clears all replay data.
        localMockDatas = mockDatas;
        // The map size counts distinct service codes, while processed counts individual entries.
        DevToolLogger.printLog("mockdata: " + localMockDatas.size() + ", processed: " + processed);
    }

    static {
        //网络拦截器
        SOTPClient.getInstance().setSotpIntercept(new SOTPClient.SOTPIntercept() {
            @Override
            public BusinessResponseEntity mockSotpResponse(BusinessRequestEntity requestBean) {
                // A null request gets no mock, the same result as a lookup miss.
                if (requestBean == null) {
                    return null;
                }
                // Without a request bean the empty code is looked up, which only matches data
                // loaded with an empty server code.
                String serviceCode="";
                if(requestBean.getRequestBean()!=null) {
                    serviceCode = requestBean.getRequestBean().getRealServiceCode();
                }
                try {
                    JSONObject jsonBody = getMockData(serviceCode);
                    if (jsonBody != null) {
                        // optInt gives 0 when statusCode is absent, so such data takes the error
                        // branch below.
                        int statusCode = jsonBody.optInt("statusCode");
                        String bodyStr = jsonBody.optString("body");
                        // The decoded bytes are turned into a String with the platform default
                        // charset.
                        String body = new String(Base64.decode(bodyStr, Base64.NO_WRAP));
                        BusinessResponseEntity browser = BusinessResponseEntity.getInstance();
                        if (statusCode == 200) {
                            Class<?> responseClass = requestBean.getResponseClass();
                            // Without a declared response class, the body is parsed as the base
                            // bean type.
                            if (responseClass == null) {
                                responseClass = CtripBusinessBean.class;
                            }
                            // A result that is not a CtripBusinessBean, such as null from an empty
                            // body, is reported as a replay failure.
                            Object o = JSON.parseObject(body, responseClass);
                            if (o instanceof CtripBusinessBean) {
                                browser.setResponseBean((CtripBusinessBean) o);
                            } else {
                                //反序列化没有找到
                                browser.setErrorInfo("回放失败!");
                                DevToolLogger.printLog("回放序列化错误，没找到BusinessBean：" + serviceCode + " bodystr:" + body);
                            }
                        } else {
                            // For non-200 data the body must be a JSON object; a missing errorCode
                            // gives 0 and a missing errorReason gives an empty string.
                            JSONObject errorObject = new JSONObject(body);
                            browser.setErrorCode(errorObject.optInt("errorCode"));
                            browser.setErrorInfo(errorObject.optString("errorReason"));
                        }
                        return browser;
                    }
                } catch (Exception e) {
                    // Any decode or parse failure ends in a null return, the same as when no data
                    // is stored.
                    DevToolLogger.printLog("sotp mock fail," + serviceCode, e);
                }
                return null;
            }
        });
    }
}
