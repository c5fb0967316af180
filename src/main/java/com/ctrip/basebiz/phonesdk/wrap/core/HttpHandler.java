/*
 * Fetches the SBC server list for a SIP account over HTTP and turns the JSON reply into
 * SBCServerInfo objects, each carrying an SdkTimeConfig built from its configInfo block.
 * getSBCServerInfo hands off to getSBCServerInfoDefault, which either answers from a body found by
 * getCacheResponse or posts synchronously and parses the reply. When it answers from cache, an
 * asynchronous POST refreshes the stored copy in the background. A live reply that yields servers
 * is kept both in the static _resultBody and in SharedPreferences through saveCacheResponse,
 * stamped with the save time. Every outcome except a null HTTP response is reported through
 * LogTraceUtils.logGetSBCServer with the request start time and the caller's requestFrom tag.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponseCallBack;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SdkTimeConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.FoundationContextHolder;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler {
    
    private static final String SBC_CACHE = "sbc-http-response";
    private static final String CACHE_KEY = "voip-shared-preference-data";
    private static final String SBC_CACHE_TIMESTAMP = "sbc-http-response-timestamp";
    /**
     * The product 1000 * 60 * 60 * 48 is 172,800,000 ms, which still fits in the int arithmetic
     * the constant is computed in before widening to long.
     */
    private static final long CACHE_EXPIRE_TIME = 1000 * 60 * 60 * 48; // 缓存过期时间，48小时

    private static final String PERMISSION_VALIDATE_SERVER_URL = "http://10.5.78.233:8080/SoftpbxVoipCloud/json/getAppIdSecretKey";
    private static final String SBC_SERVER_INFO_URL = "https://m.travel.example/restapi/soa2/14183/json/getSbcServerInfo"; //SBC服务器信息地址
    private static final String SBC_SERVER_TEST_INFO_URL = "http://webapi.soa.fws.qa.nt.internal.example/api/14183/json/getSbcServerInfo"; //测试地址

    /**
     * Holds the last live reply that parsed to a non-empty server list. It is set only in
     * getSBCServerInfoDefault and is read first by getCacheResponse, with no age check of its own.
     */
    private static String _resultBody = "";

    /**
     * Returns a cached reply body, or an empty string meaning no usable cache. The in-memory copy
     * wins. Otherwise the preferences copy is used while its age is within CACHE_EXPIRE_TIME: a
     * body saved 47 hours ago is returned and one saved 49 hours ago is not. A missing timestamp
     * reads as 0, so a body without one counts as expired.
     */
    private static String getCacheResponse() {
        // 已经有结果直接用缓存的
        if (!TextUtils.isEmpty(_resultBody)) {
            return _resultBody;
        }
        Context context = FoundationContextHolder.context;
        // Without an application context the preferences can't be read, so this is treated the
        // same as having no cache.
        if (context == null) return "";
        try {
            SharedPreferences preferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
            String cacheResult = preferences.getString(SBC_CACHE, "");
            long cacheTimestamp = preferences.getLong(SBC_CACHE_TIMESTAMP, 0);
            long currentTimestamp = System.currentTimeMillis();
            boolean valid = currentTimestamp - cacheTimestamp <= CACHE_EXPIRE_TIME;
            return valid ? cacheResult : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认没有缓存数据
        return "";
    }
    /**
     * 获取SBC服务器信息
     *
     * @param sipid: string
     * @param domain: string
     * @param requestFrom: string
     * @param useCache: boolean
     * @return List<SBCServerInfo>
     */
    public static List<SBCServerInfo> getSBCServerInfo(
        final String sipid,
        final String domain, final String requestFrom, boolean useCache) {
        return getSBCServerInfoDefault(sipid, domain, requestFrom, useCache);
    }

    /**
     * Posts domain, sipid and network type to the test endpoint when the client environment is
     * DEBUG, otherwise to the live one. It parses the reply and returns the server list. It
     * returns null for a null response, a non-200 status, a thrown error, unparsable JSON or an
     * Ack other than Success. With useCache and a usable cached body, that body is parsed and
     * returned at once, while a background POST only refreshes the stored copy for later calls.
     */
    private static List<SBCServerInfo> getSBCServerInfoDefault(
            final String sipid,
            final String domain, final String requestFrom, boolean useCache) {
        String url = "";
        HashMap<String, Object> data = new HashMap<>();
        data.put("domain", domain);
        data.put("sipid", sipid);
        data.put("networkType", CommonUtils.getNetworkType());
        String resultBody = "";
        String ack = "Failure";
        String errorInfo = "";
        boolean isFromCache = false;
        boolean counnot = CommonUtils.getClientEnvironment() == ClientEnvironment.DEBUG;
        long requestTime = LogTraceUtils.getCurrentTime();
        if (counnot) {
            url = SBC_SERVER_TEST_INFO_URL;
        } else {
            url = SBC_SERVER_INFO_URL;
        }
        // 启用缓存的情况才尝试读取缓存结果
        if (useCache) {
            // 尝试从缓存获取数据
            resultBody = getCacheResponse();
            if (!TextUtils.isEmpty(resultBody)) {
                isFromCache = true;
            }
        }
        // An empty body here means caching was off or nothing usable was cached, so the caller
        // blocks on a synchronous POST.
        if (TextUtils.isEmpty(resultBody)) {
            try {
                HttpResponse httpResponse = CommonUtils.getHttpRequest().doPostSync(url, data);
                // A null response returns null without writing any trace entry, unlike the other
                // failure paths.
                if (httpResponse == null) return null;

                if (httpResponse.getStatus() == 200) {
                    resultBody = httpResponse.getResultBody();
                } else {
                    Throwable ex = httpResponse.getException();
                    // The trace records the exception message when the response carries one,
                    // otherwise the numeric status as text, for example "500".
                    String errorCode = ex == null ? String.valueOf(httpResponse.getStatus()) :
                            ex.getMessage();
                    LogTraceUtils.logGetSBCServer(requestTime, ack, errorCode, requestFrom);
                    return null;
                }
            } catch (Exception e) {
                String message = e.getMessage();
                LogWriter.i("parse json data error; message = " + message);
                LogTraceUtils.logGetSBCServer(requestTime, ack, message, requestFrom);
                return null;
            }
        } else {
            // The cached body is already being used, so this reply only refreshes preferences. It
            // is saved only when Ack is Success and sbcServerInfos is non-empty, so a failed
            // refresh leaves the older stored body in place. It never updates _resultBody, so
            // getCacheResponse keeps returning the in-memory copy once one exists.
            CommonUtils.getHttpRequest().doPostAsync(url, data, new HttpResponseCallBack() {
                @Override
                public void onResponse(HttpResponse httpResponse) {
                    if (httpResponse == null) return;
                    if (httpResponse.getStatus() == 200) {
                        String resultBody = httpResponse.getResultBody();
                        // 只有成功调用并且结果不为空的时候才缓存结果
                        try {
                            JSONObject jsonObject = new JSONObject(resultBody);
                            JSONObject responseStatus = jsonObject.getJSONObject("ResponseStatus");
                            if (responseStatus != null) {
                                if ("Success".equals(responseStatus.optString("Ack"))) {
                                    JSONArray array = jsonObject.getJSONArray("sbcServerInfos");
                                    if (array != null && array.length() > 0) {
                                        saveCacheResponse(resultBody);
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                            // 解析失败时不缓存
                        }
                    }
                }
            });
        }

        // 结果中含有账号密码，只记录长度
        LogWriter.i("result body length = " + (resultBody == null ? 0 : resultBody.length()));
        try {
            // An empty or non-JSON body throws JSONException here and ends in the catch below,
            // which returns null.
            JSONObject jsonObject = new JSONObject(resultBody);
            JSONObject responseStatus = jsonObject.getJSONObject("ResponseStatus");
            if (responseStatus == null) {
                String errorCode = "";
                LogTraceUtils.logGetSBCServer(requestTime, ack, errorCode, requestFrom);
                return null;
            }
            // Kept as the trace text for the case where Ack is not Success. The loop is then
            // skipped and the method falls through to the final trace.
            errorInfo = responseStatus.toString();
            ack = responseStatus.optString("Ack");
            if ("Success".equals(responseStatus.optString("Ack"))) {
                List<SBCServerInfo> responseEntities = new ArrayList<>();
                JSONArray array = jsonObject.getJSONArray("sbcServerInfos");
                // The success trace logs the length of the array text, unless a configInfo parse
                // fails below and replaces it with that error message.
                String result = "length = " + array.toString().length();
                for (int i = 0; i < array.length(); i++) {
                    SBCServerInfo responseEntity = new SBCServerInfo();
                    JSONObject jsonPair = array.getJSONObject(i);

                    SdkTimeConfig sdkTimeConfig = new SdkTimeConfig();

                    try {

                        // configInfo is read inside its own try. A missing or malformed block only
                        // leaves this server's SdkTimeConfig as constructed, and the address
                        // fields below are still filled in.
                        JSONObject json = jsonPair.getJSONObject("configInfo");
                        // optLong yields 0 for a missing key, and the > 0 checks below then leave
                        // that setting as constructed. The int cast keeps only the low 32 bits of
                        // larger values.
                        int registerInterval =
                                (int) json.optLong("registerInterval");
                        int registerExpire =
                                (int) json.optLong("registerExpire");
                        int tcpKeepAliveInterval =
                                (int) json.optLong("tcpKeepAliveInterval");

                        // When isOpen is false, keep-alive is forced to 0. When isOpen is true,
                        // tcpKeepAliveInterval is taken only if positive. For example, isOpen true
                        // with 30 sets 30; isOpen true with 0 leaves it as constructed; isOpen
                        // false with 30 sets 0.
                        if (json.optBoolean("isOpen")) {
                            if (tcpKeepAliveInterval > 0) {
                                sdkTimeConfig.setTcpKeepAliveInterval(tcpKeepAliveInterval);
                            }
                        } else {
                            sdkTimeConfig.setTcpKeepAliveInterval(0);
                        }

                        // registerInterval goes to setRegisterExpire and registerExpire goes to
                        // setRegisterSignalTimeout. So registerInterval 600 with registerExpire 0
                        // gives a register expire of 600 and leaves the signal timeout as
                        // constructed.
                        if (registerInterval > 0) {
                            sdkTimeConfig.setRegisterExpire(registerInterval);
                        }
                        if (registerExpire > 0) {
                            sdkTimeConfig.setRegisterSignalTimeout(registerExpire);
                        }

                    } catch (Exception e) {
                        // configInfo解析失败时记录错误，继续使用默认配置
                        String message = e.getMessage();
                        // Every failing entry writes its own trace. Because result is overwritten
                        // each time, the final trace carries the message of the last failing
                        // entry.
                        result = message;
                        LogWriter.i("parse json data configInfo error; message = " + message);
                        LogTraceUtils.logGetSBCServer(requestTime, ack, message, requestFrom);
                    }
                    // optString and optInt return empty strings and 0 for missing keys, so an
                    // entry with no address fields still becomes an SBCServerInfo in the list.
                    responseEntity.setPublicIp(jsonPair.optString("sbcServerPublicIP"));
                    responseEntity.setInnerIp(jsonPair.optString("sbcServerInnerIP"));
                    responseEntity.setMip(jsonPair.optString("sMIP"));
                    responseEntity.setDomain(jsonPair.optString("domain"));
                    responseEntity.setSipId(jsonPair.optString("sipID"));
                    responseEntity.setuId(jsonPair.optString("uID"));
                    responseEntity.setPassword(jsonPair.optString("password"));
                    responseEntity.setType(jsonPair.optString("type"));
                    responseEntity.setRegisterCount(jsonPair.optInt("registerCount"));
                    responseEntity.setCountry(jsonPair.optString("country"));
                    responseEntity.setContinent(jsonPair.optString("continent"));
                    responseEntity.setDelaytime(jsonPair.optLong("delaytime"));
                    responseEntity.setLasttime(jsonPair.optString("datachange_Lasttime"));
                    responseEntity.setUdl(jsonPair.optString("udl"));
                    responseEntity.setUdlState(jsonPair.optString("udlState"));
                    responseEntity.setSendDTMFBySIP(jsonPair.optString("sendDTMFBySIP"));
                    responseEntity.setSdkTimeConfig(sdkTimeConfig);

                    responseEntities.add(responseEntity);
                }
                // A reply taken from cache is traced with the text "cache" instead of the length
                // or error message.
                LogTraceUtils.logGetSBCServer(requestTime, ack,
                        isFromCache ? "cache" : result, requestFrom);
                // Only a live reply with at least one server is stored, both in memory and in
                // preferences with a fresh timestamp. A cached reply is not re-saved, so its
                // stored age keeps counting toward the expiry limit.
                if (responseEntities.size() > 0 && !isFromCache) {
                    _resultBody = resultBody;
                    saveCacheResponse(resultBody);
                }
                return responseEntities;
            }
        } catch (JSONException e) {
            String message = e.getMessage();
            LogWriter.i("parse json data error; message = " + message);
            LogTraceUtils.logGetSBCServer(requestTime, ack, message, requestFrom);
            return null;
        }

        // This is reached when Ack is not Success; the trace carries the whole ResponseStatus
        // object as text.
        LogTraceUtils.logGetSBCServer(requestTime, ack, errorInfo, requestFrom);
        return null;
    }

    /**
     * Writes the body and the current time together, so getCacheResponse measures the age from
     * this save. apply() commits asynchronously, and without a context nothing is written.
     */
    private static void saveCacheResponse(String resultBody) {
        Context context = FoundationContextHolder.context;
        if (context == null) return;
        try {
            SharedPreferences preferences = context.getSharedPreferences(CACHE_KEY,
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SBC_CACHE, resultBody);
            editor.putLong(SBC_CACHE_TIMESTAMP, System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
