package com.vallalia.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.utils.DataUtils;

/**
 * Keeps IHistory lists (recent cities, banks, keywords) in the framework's preferences as JSON,
 * under the history's name and version: a new version starts empty instead of reading old data.
 */
public class QHistory {

    private static String keyOf(IHistory<?> history) {
        return "qhistory_" + history.getHistoryName() + "_" + history.getHistoryVersion();
    }

    /** The saved history of that type, or a new empty one when none is saved. */
    public static <T extends IHistory<?>> T loadHistory(Class<T> type) throws Exception {
        T empty = type.newInstance();
        String json = DataUtils.getPreferences(keyOf(empty), "");
        if (TextUtils.isEmpty(json)) {
            return empty;
        }
        T loaded = JSON.parseObject(json, type);
        return loaded == null ? empty : loaded;
    }

    /** As loadHistory: what is read is always the saved copy of the history's current version. */
    public static <T extends IHistory<?>> T loadHistoryByVersion(Class<T> type) throws Exception {
        return loadHistory(type);
    }

    public static void saveHistory(IHistory<?> history) {
        DataUtils.putPreferences(keyOf(history), JSON.toJSONString(history));
    }
}
