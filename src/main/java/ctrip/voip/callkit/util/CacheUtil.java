/*
 * Keeps SIP ids per user and app, either in a bounded in-memory map or in a private
 * SharedPreferences file, plus one process-wide SIP id. Both stores use the key "user-sip-id-" +
 * appId + "-" + userId and are independent, so a value saved with useMemory true is not found when
 * reading with useMemory false. Separate timestamps, written by recordCacheTime, feed
 * isCacheExpired.
 */
package ctrip.voip.callkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ctrip.voip.uikit.plugin.PluginContext;

import record.CallRecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存工具类
 * 用于缓存用户的SIPID及缓存时间
 */
public class CacheUtil {
    private static String sipId;
    // 存储用户的SIPID
    private static final LinkedHashMap<String, String> memoryCache = new LinkedHashMap<String, String>() {
        private static final long serialVersionUID = 1L;
        // Evicts by insertion order, since the map is not in access order: the 51st distinct key
        // drops the first one inserted, and reading or re-putting a key does not refresh it.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // 限制最大存储条数，防止内存无限制占用
            return size() > 50;
        }
    };
    private static final LinkedHashMap<String, String> timestampCache = new LinkedHashMap<String, String>() {
        private static final long serialVersionUID = 1L;
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Keeps at most 10 timestamps, so an evicted key later reads as expired.
            return size() > 10;
        }
    };
    public static String getUserSipId(String userId, String appId, boolean useMemory) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String key = "user-sip-id-" + appId + "-" + userId;
        if (useMemory) {
            return memoryCache.get(key);
        }

        try {
            SharedPreferences sp = getPreferences();
            return sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SharedPreferences getPreferences() {
        return PluginContext.context.getSharedPreferences("voip-shared-preference-data", Context.MODE_PRIVATE);
    }

    // 空实现
    public static void onCallRecord(CallRecord callRecord) {
    }

    /**
     * 判断缓存记录的key缓存时间是否过期
     * 超过24小时视为过期，不做删除，只返回标记
     */
    public static boolean isCacheExpired(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return true;
        }
        String oldTimestampStr = timestampCache.get(cacheKey);
        if (TextUtils.isEmpty(oldTimestampStr)) {
            return true;
        }

        try {
            long oldTimestamp = Long.parseLong(oldTimestampStr);
            // 86,400,000 ms is 24 hours; a stamp recorded at time T counts as expired from T +
            // 86,400,001 ms onward.
            return System.currentTimeMillis() - oldTimestamp > 86400000;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A missing stamp or one that fails to parse also counts as expired.
        return true;
    }


    public static String getSipId() {
        return sipId;
    }

    public static void setSipId(String sipId) {
        CacheUtil.sipId = sipId;
    }

    public static void saveUserSipId(String userId, String appId, String sipId, boolean useMemory) {
        // An empty userId or sipId saves nothing, matching getUserSipId, which returns null for an
        // empty userId.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sipId)) {
            return;
        }
        String key = "user-sip-id-" + appId + "-" + userId;
        if (useMemory) {
            memoryCache.put(key, sipId);
        } else {
            try {
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, sipId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a disk failure does not reach the catch.
                editor.apply();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void recordCacheTime(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        timestampCache.put(cacheKey, String.valueOf(System.currentTimeMillis()));
    }
}
