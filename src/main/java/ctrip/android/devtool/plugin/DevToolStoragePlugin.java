/*
 * Exposes app storage to a desktop devtool over the WebSocket client: CTKVStorage (MMKV) domains
 * and the app's SharedPreferences XML files can be listed, read, written and deleted. The
 * constructor scans shared_prefs once, opens each file and keeps a map from SharedPreferences
 * instance to descriptor, which the SharedPreferences handlers later search by file name.
 * onConnect registers one receiver per desktop event. Each handler reads requestId and eventData,
 * makes the storage call, and replies through DevToolSendExecutor with category STORAGE, a
 * matching app event name and the same requestId so the web side can pair reply and request. Files
 * created after construction are not in the map.
 */
package ctrip.android.devtool.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.storage.MMKVFlipperDetail;
import ctrip.foundation.util.JsonUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DevToolStoragePlugin implements IDevToolPlugin {
    /**
     * Subdirectory of the app data dir where the platform keeps SharedPreferences files, one XML
     * file per preferences name.
     */
    private static final String SHARED_PREFS_DIR = "shared_prefs";
    private static final String XML_SUFFIX = ".xml";
    /**
     * Filled once in the constructor; keys are the opened SharedPreferences instances and values
     * their descriptors. Read by the change listener, getSharedPreferencesFor and handleGetAllSP.
     */
    private Map<SharedPreferences, SharedPreferencesDescriptor> sharedPreferencesMap;
    /**
     * Field initializers run before the constructor body, so buildDescriptorForAllPrefsFiles
     * already sees this context.
     */
    private Context context = FoundationContextHolder.getContext();

    /**
     * One listener instance is shared by all registered files, so the map lookup is the only way
     * it can tell which file changed.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // 设备端sp改变目前只查找对应的描述，不通知web端

                    if (sharedPreferencesMap == null) {
                        return;
                    }
                    SharedPreferencesDescriptor descriptor = sharedPreferencesMap.get(sharedPreferences);
                }
            };


    /**
     * Names one preferences file and the mode used to open it; the name is both the lookup key for
     * getSharedPreferencesFor and the label sent to the web side.
     */
    public static final class SharedPreferencesDescriptor {
        private final String name;
        private final int mode;

        public SharedPreferencesDescriptor(String name, int mode) {
            // Rejects null or empty names up front; e.g. a file named just ".xml" would strip to
            // "" and throw here, aborting the plugin constructor.
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Given null or empty name");
            }

            this.name = name;
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        /**
         * Each call goes through the platform, so the same name and mode give the preferences
         * object the platform holds for that name.
         */
        public SharedPreferences getSharedPreferences(Context context) {
            return context.getSharedPreferences(name, mode);
        }
    }

    /**
     * Opens every discovered file once, registers the shared listener on it and records it in the
     * map; after this the set of known files is fixed.
     */
    public DevToolStoragePlugin() {
        List<SharedPreferencesDescriptor> allPrefs = buildDescriptorForAllPrefsFiles(context);
        sharedPreferencesMap = new HashMap<>(allPrefs.size());
        for (SharedPreferencesDescriptor descriptor : allPrefs) {
            SharedPreferences sharePreferences = descriptor.getSharedPreferences(context);
            sharePreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
            sharedPreferencesMap.put(sharePreferences, descriptor);
        }
        // Debug log of the whole map; descriptors print with the default Object toString.
        DevToolLogger.printLog("sp all：" + sharedPreferencesMap);
    }

    /**
     * Turns each .xml file in the shared_prefs directory into a MODE_PRIVATE descriptor, then
     * appends one for the default preferences name.
     */
    private List<SharedPreferencesDescriptor> buildDescriptorForAllPrefsFiles(Context context) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, SHARED_PREFS_DIR);
        // File.list returns null when the directory is missing or cannot be read, and the null
        // check below turns that into an empty scan.
        String[] prefsNames =
                prefsDir.list(
                        new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String s) {
                                return s.endsWith(XML_SUFFIX);
                            }
                        });

        List<SharedPreferencesDescriptor> allPrefsDescriptors = new ArrayList<>();

        if (prefsNames != null) {
            for (String prefsName : prefsNames) {
                // Cuts the name at the first ".xml", e.g. "user_settings.xml" becomes
                // "user_settings", the bare name getSharedPreferences expects.
                prefsName = prefsName.substring(0, prefsName.indexOf(XML_SUFFIX));
                allPrefsDescriptors.add(new SharedPreferencesDescriptor(prefsName, Context.MODE_PRIVATE));
            }
        }

        // Added unconditionally, so the list is never empty; if the default file already exists on
        // disk its name appears twice.
        String defaultSharedPreferencesName = getDefaultSharedPreferencesName(context);
        allPrefsDescriptors.add(
                new SharedPreferencesDescriptor(defaultSharedPreferencesName, Context.MODE_PRIVATE));


        return allPrefsDescriptors;
    }

    private String getDefaultSharedPreferencesName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }


    /**
     * Maps each MMKV entry of a domain to a key/value/expire map for the web side; a null list
     * from storage yields an empty result.
     */
    private List<Map<String, Object>> getMMKVKvDetailByDomain(String domain) {
        List<MMKVFlipperDetail> KlivKVList = CTKVStorage.getInstance().getMMKVKvDetailByDomain(domain);
        List<Map<String, Object>> itemMapList = new ArrayList<>();
        if (KlivKVList != null) {
            for (MMKVFlipperDetail item : KlivKVList) {
                Map<String, Object> itemMap = new HashMap<>();
                itemMap.put("key", item.getKey());
                itemMap.put("value", item.getValue());
                long expire = item.getExpire();
                // Positive expire values are treated as offsets from now and turned into absolute
                // epoch millis, e.g. 60000 becomes currentTimeMillis() + 60000; zero or negative
                // values pass through unchanged.
                if (expire > 0) {
                    expire = System.currentTimeMillis() + expire;
                }
                itemMap.put("expire", expire);

                itemMapList.add(itemMap);
            }
        }
        return itemMapList;
    }

    /**
     * Returns the current key/value snapshot the platform reports for this file, used as the data
     * payload in SharedPreferences replies.
     */
    private Map getSPAll(SharedPreferences sharedPreferences) {
        return sharedPreferences.getAll();
    }

    /**
     * Linear search by descriptor name with null-safe TextUtils.equals; the first match wins. An
     * unknown name throws IllegalStateException out of the receiver, so the reply code after the
     * call is never reached.
     */
    private SharedPreferences getSharedPreferencesFor(String domain) {
        for (Map.Entry<SharedPreferences, SharedPreferencesDescriptor> entry : sharedPreferencesMap.entrySet()) {
            SharedPreferences sharePreferences = entry.getKey();
            if (TextUtils.equals(entry.getValue().getName(), domain)) {
                return sharePreferences;
            }
        }
        throw new IllegalStateException("Unknown shared preferences " + domain);
    }

    @Override
    public String getCategory() {
        return "STORAGE";
    }

    /**
     * Each receive call binds a desktop event name to a handler; handlers get the parsed message
     * JSON and ignore the status flag.
     */
    @Override
    public void onConnect(IDevToolWebSocketClient client) throws Exception {

        //拉取storage域所有domain
        client.receive("desktopSendGetAllCTStorageDomain", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleGetAllDomain(jsonObject);
            }
        });

        //获取指定domain下所有key value
        client.receive("desktopSendGetCTStorageKVByDomain", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleGetKVByDomain(jsonObject);
            }
        });

        //设置指定key的值
        client.receive("desktopSendSetCTStorageValue", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleSetValue(jsonObject);
            }
        });

        //删除指定的domain
        client.receive("desktopSendDeleteCTStorageDomain", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleDeleteDomain(jsonObject);
            }
        });

        //删除指定的key
        client.receive("desktopSendDeleteCTStorageValue", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleDeleteValue(jsonObject);
            }
        });

        // SharedPreferences
        client.receive("desktopSendRequestAllSharepreference", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleGetAllSP(jsonObject);
            }
        });

        client.receive("desktopSendUpdateSharePreferenceValue", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                handleUpdateSP(jsonObject);
            }
        });

        // 删除指定SP文件中的key，并返回该SP的全部值
        client.receive("desktopSendDeleteSharePreferenceValue", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject jsonObject, boolean status) {
                // optString returns "" for a missing field, and since descriptors never have empty
                // names, getSharedPreferencesFor then throws.
                String webRequestId = jsonObject.optString("requestId");
                JSONObject eventData = jsonObject.optJSONObject("eventData");
                String preferenceDomain = eventData.optString("preferenceDomain");
                String preferenceName = eventData.optString("preferenceName");
                SharedPreferences sharedPreferences = getSharedPreferencesFor(preferenceDomain);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(preferenceName);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so getSPAll below already lacks the removed key.
                editor.apply();

                Map<String, Object> data = new HashMap<>();
                data.put("success", true);
                data.put("message", "删除SharePreference成功");
                // Replies with the whole remaining file rather than just the removed key.
                data.put("data", getSPAll(sharedPreferences));

                DevToolSendExecutor.getInstance().execute(data, getCategory(), "appSendDeleteSharePreferenceValue", webRequestId);
            }
        });
    }


    @NonNull
    private List<Map<String, Object>> getStorageDomainInfo(@NonNull String domain) {
        Map<String, String> allDataMap = CTKVStorage.getInstance().getAllStringValueFromMMKV(domain);
        List<Map<String, Object>> kvList = new ArrayList<>();
        if (allDataMap != null) {
            for (Map.Entry<String, String> entry : allDataMap.entrySet()) {
                Map<String, Object> kvMap = new HashMap<>();
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                kvMap.put("key", key);
                
                // 处理 value 可能是非字符串类型的情况
                String stringValue;
                // Every value ends up as a string: strings pass through, maps become JSON text,
                // other values go through String.valueOf and null becomes "".
                try {
                    if (value instanceof String) {
                        stringValue = (String) value;
                    } else if (value instanceof Map || value instanceof List) {
                        // 按 Map 交给 JSONObject 转换为 JSON 字符串
                        stringValue = new JSONObject((Map) value).toString();
                    } else {
                        // 对于其他类型（Number、Boolean 等），直接调用 toString()
                        stringValue = value != null ? String.valueOf(value) : "";
                    }
                } catch (Exception e) {
                    // 如果转换失败，记录日志并使用空字符串
                    DevToolLogger.printLog("转换值失败: " + key, e);
                    stringValue = "";
                }
                kvMap.put("value", stringValue);

                kvMap.put("expire", 1);
                kvList.add(kvMap);
            }

        }
        return kvList;
    }


    /**
     * Replies with every MMKV domain name; a null list from storage is sent as an empty list, so
     * the data field is always an array.
     */
    private void handleGetAllDomain(JSONObject jsonObject) {
        DevToolLogger.printLog("[StorageHandler] 获取所有Domain");
        // 1. 解析请求参数，提取 requestId 用于关联请求和响应
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        // requestId is echoed back as the executor's last argument; a message without one passes
        // null.
        String webRequestId = (String) requestData.get("requestId");

        // 2. 从 CTKVStorage 获取所有 Domain 列表
        List<String> allDomainList = CTKVStorage.getInstance().getAllMMKVDomain();


        // 3. 构建响应数据
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("success", true);
        responseData.put("data", allDomainList != null ? allDomainList : new ArrayList<>());
        responseData.put("message", "获取Domain列表成功");


        // 4. 通过 WebSocket 发送响应数据给 Web 端
        DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendAllCTStorageDomain", webRequestId);
    }

    /**
     * getKVByDomain("desktopSendGetCTStorageKVByDomain") 请求处理方法
     * 功能：根据 Domain 获取该 Domain 下的所有 KV
     * 请求格式：
     * {
     * "requestId": "xxx",
     * "eventData": { "domain": "xxx" }
     * }
     */
    private void handleGetKVByDomain(JSONObject jsonObject) {
        // 1. 解析请求参数，提取 requestId 和 domain
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        String domain = null;
        // domain stays null unless eventData parsed as a nested map, so a missing or non-object
        // eventData falls into the empty check below.
        if (requestData.get("eventData") instanceof Map) {
            Map<String, Object> eventData = (Map<String, Object>) requestData.get("eventData");
            domain = (String) eventData.get("domain");
        }

        // 2. 检查参数有效性
        if (TextUtils.isEmpty(domain)) {
            // Null and empty domains both land here; the error reply still carries the request id
            // and an empty data list, and the method returns without touching storage.
            DevToolLogger.printLog("[StorageHandler] domain参数为空或格式错误");
            // 发送错误响应
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("success", false);
            errorData.put("message", "domain参数为空或格式错误");
            errorData.put("data", new ArrayList<>());
            DevToolSendExecutor.getInstance().execute(errorData, getCategory(), "appSendCTStorageKVByDomain", webRequestId);
            return;
        }

        DevToolLogger.printLog("[StorageHandler] 获取Domain的KV: " + domain);

        // 3. 从 CTKVStorage 获取该 Domain 下的所有 KV
        List<Map<String, Object>> kvList = getMMKVKvDetailByDomain(domain);

        // 4. 构建响应数据
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("success", true);
        responseData.put("message", "获取Domain KV成功");
        // data is the list from getMMKVKvDetailByDomain and may be empty.
        responseData.put("data", kvList);

        // 5. 通过 WebSocket 发送响应数据给 Web 端
        DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendCTStorageKVByDomain", webRequestId);
    }

    /**
     * setValue(JSONObject jsonObject) 请求处理方法
     * 功能：设置指定 domain 下的 key-value 值
     * 请求格式：
     * {
     * "requestId": "xxx",
     * "eventData": {
     * "domain": "xxx",
     * "key": "xxx",
     * "value": "xxx",
     * "expire": number
     * }
     * }
     */
    private void handleSetValue(JSONObject jsonObject) {
        // 1. 解析请求参数，提取 requestId、domain、key、value、expire
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        String domain = null;
        String key = null;
        String value = null;
        Long expire = null;

        if (requestData.get("eventData") instanceof Map) {
            Map<String, Object> eventData = (Map<String, Object>) requestData.get("eventData");
            domain = (String) eventData.get("domain");
            key = (String) eventData.get("key");
            // value is not checked, so a missing value reaches setString as null.
            value = (String) eventData.get("value");
            Object expireObj = eventData.get("expire");
            // expire is taken only when it is a JSON number, e.g. 3600 becomes 3600L; a string
            // such as "3600" leaves it null.
            if (expireObj instanceof Number) {
                expire = ((Number) expireObj).longValue();
            }
        }

        // 2. 检查参数有效性（domain 和 key 不能为空）
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(key)) {
            DevToolLogger.printLog("[StorageHandler] domain或key参数为空或格式错误");
            // 发送错误响应
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("success", false);
            errorData.put("message", "domain或key参数为空或格式错误");
            errorData.put("data", new ArrayList<>());
            // Unlike the KV-by-domain error, this error body also repeats requestId inside the
            // payload.
            errorData.put("requestId", webRequestId);
            DevToolSendExecutor.getInstance().execute(errorData, getCategory(), "appSendSetCTStorageValue", webRequestId);
            return;
        }

        DevToolLogger.printLog("[StorageHandler] 设置Value: domain=" + domain + ", key=" + key + ", value=" + value + ", expire=" + expire);

        // 3. 通过 CTKVStorage 设置字符串值（expire 仅用于日志）
        boolean setSuccess = CTKVStorage.getInstance().setString(domain, key, value);

        // 4. 构建响应数据
        Map<String, Object> responseData = new HashMap<>();
        // success mirrors setString's return value, and the reply is sent whether or not the write
        // succeeded.
        responseData.put("success", setSuccess);
        responseData.put("message", setSuccess ? "设置Value成功" : "设置Value失败");
        responseData.put("data", getStorageDomainInfo(domain)); // 返回该 domain 下完整的 KV 列表
        responseData.put("domain", domain);

        // 5. 通过 WebSocket 发送响应数据给 Web 端
        DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendSetCTStorageValue", webRequestId);
    }

    /**
     * 删除指定的domain
     */
    private void handleDeleteDomain(JSONObject jsonObject) {
        // 解析请求参数
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        String domain = null;
        if (requestData.get("eventData") instanceof Map) {
            Map<String, Object> eventData = (Map<String, Object>) requestData.get("eventData");
            domain = (String) eventData.get("domain");
        }

        // This error reply has no data field, only success, message and requestId.
        if (TextUtils.isEmpty(domain)) {
            DevToolLogger.printLog("[StorageHandler] domain参数为空或格式错误");
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("success", false);
            errorData.put("message", "domain参数为空或格式错误");
            errorData.put("requestId", webRequestId);
            DevToolSendExecutor.getInstance().execute(errorData,
                    getCategory(), "appSendDeleteCTStorageDomain", webRequestId);
            return;
        }

        DevToolLogger.printLog("[StorageHandler] 删除Domain: " + domain);

        // 删除该 domain 下的所有 key
        CTKVStorage.getInstance().removeAllKeysByDomain(domain);

        // Success is sent right after removeAllKeysByDomain returns, and the reply echoes the
        // deleted domain.
        Map<String, Object> successData = new HashMap<>();
        successData.put("success", true);
        successData.put("message", "删除Domain成功");
        successData.put("domain", domain);

        DevToolSendExecutor.getInstance().execute(successData, getCategory(), "appSendDeleteCTStorageDomain", webRequestId);

    }

    /**
     * 删除指定的key
     */
    private void handleDeleteValue(JSONObject jsonObject) {
        // 解析请求参数
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        String domain = null;
        String key = null;
        if (requestData.get("eventData") instanceof Map) {
            Map<String, Object> eventData = (Map<String, Object>) requestData.get("eventData");
            domain = (String) eventData.get("domain");
            key = (String) eventData.get("key");
        }

        // Both domain and key are required; if either is missing, the error reply goes out with an
        // empty data list and requestId in the body.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(key)) {
            DevToolLogger.printLog("[StorageHandler] domain或key参数为空或格式错误");
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("success", false);
            errorData.put("message", "domain或key参数为空或格式错误");
            errorData.put("data", new ArrayList<>());
            errorData.put("requestId", webRequestId);
            DevToolSendExecutor.getInstance().execute(errorData,
                    getCategory(), "appSendDeleteCTStorageValue", webRequestId);
            return;
        }

        DevToolLogger.printLog("[StorageHandler] 删除Value: domain=" + domain + ", key=" + key);

        // 删除 domain 下的指定 key
        CTKVStorage.getInstance().remove(domain, key);

        // Unlike the set handler, this reply sends an empty data list instead of the domain's
        // remaining entries, plus the domain name.
        Map<String, Object> successData = new HashMap<>();
        successData.put("message", "删除Value成功");
        successData.put("success", true);
        successData.put("data", new ArrayList<>());
        successData.put("domain", domain);
        DevToolSendExecutor.getInstance().execute(successData, getCategory(), "appSendDeleteCTStorageValue", webRequestId);

    }

    /**
     * Snapshots every known preferences file into one map keyed by file name; a name listed twice,
     * such as the default file, collapses to one key, so the reply has one entry per name.
     */
    private void handleGetAllSP(JSONObject jsonObject) {
        //1. 解析请求参数，提取 requestId 用于关联请求和响应
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        // 2. 收集每个 SP 文件的全部值
        Map<String, Object> spAllMap = new HashMap<>();
        for (Map.Entry<SharedPreferences, SharedPreferencesDescriptor> entry : sharedPreferencesMap.entrySet()) {
            SharedPreferences sharePreferences = entry.getKey();
            spAllMap.put(entry.getValue().getName(), getSPAll(sharePreferences));
        }

        // 3. 构建响应数据
        Map<String, Object> responseData = new HashMap<>();
        responseData.put("success", true);
        responseData.put("message", "获取所有SharePreference成功");
        responseData.put("data", spAllMap);

        // 4. 通过 WebSocket 发送响应数据给 Web 端
        DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendAllSharePreference", webRequestId);

    }

    /**
     * desktopSendUpdateSharePreferenceValue（更新 SP Value）
     * 请求格式：
     * eventData:
     * preferenceDomain: SP 文件名
     * preferenceName: KV key
     * preferenceValue: 修改后的值
     * requestId: <requestId>
     * <p>
     * 响应: { success: true, message: "更新SharePreference成功", data: 该 SP 的全部值 }
     */
    private void handleUpdateSP(JSONObject jsonObject) {
        // 1. 解析请求参数，提取 requestId 和 eventData（domain、key、value）
        Map<String, Object> requestData = JsonUtils.toSimpleObjectMap(jsonObject.toString());
        String webRequestId = (String) requestData.get("requestId");

        // eventData is read from the raw JSON here instead of the simple map, which lets the typed
        // opt getters below read preferenceValue.
        JSONObject eventData = jsonObject.optJSONObject("eventData");
        String preferenceDomain = eventData.optString("preferenceDomain");
        String preferenceName = eventData.optString("preferenceName");
        SharedPreferences sharedPreferences = getSharedPreferencesFor(preferenceDomain);
        // The key's current value decides which typed put is used, so only existing keys can be
        // updated and their type never changes; e.g. a stored Integer 3 with preferenceValue 7 is
        // written through putInt as 7.
        Object changedValue = sharedPreferences.getAll().get(preferenceName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 2. 根据类型更新 SP Value
        if (changedValue instanceof Boolean) {
            editor.putBoolean(preferenceName, eventData.optBoolean("preferenceValue"));
        } else if (changedValue instanceof Long) {
            editor.putLong(preferenceName, eventData.optLong("preferenceValue"));
        } else if (changedValue instanceof Integer) {
            editor.putInt(preferenceName, eventData.optInt("preferenceValue"));
        } else if (changedValue instanceof Float) {
            // optDouble gives NaN when preferenceValue is absent, so the stored float becomes NaN;
            // the other getters fall back to false, 0 or "".
            editor.putFloat(preferenceName, (float) eventData.optDouble("preferenceValue"));
        } else if (changedValue instanceof String) {
            editor.putString(preferenceName, eventData.optString("preferenceValue"));
        } else {
            // A missing key (null) or any other type, such as a string set, throws before apply,
            // so nothing is written and no reply is sent.
            throw new IllegalArgumentException("Type not supported: " + preferenceName);
        }
        editor.apply();


        // 3. 通过 WebSocket 发送响应数据给 Web 端

        Map<String, Object> responseData = new HashMap<>();
        responseData.put("success", true);
        responseData.put("message", "更新SharePreference成功");
        responseData.put("data", getSPAll(sharedPreferences));

        DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendUpdateSharePreferenceValue", webRequestId);
    }

    /**
     * Nothing is released on disconnect; the preference listeners stay registered for the plugin's
     * lifetime.
     */
    @Override
    public void onDisconnect() throws Exception {

    }

    /**
     * Mock data is ignored by this plugin.
     */
    @Override
    public void onMockData(Object mockData) {

    }
}
