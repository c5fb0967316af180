/*
 * Stores the whole history as one JSON array under the key "history". Every change reads the
 * array, edits it and writes it back under the class lock, so concurrent edits don't drop entries.
 */
package ctrip.android.pkg;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import ctrip.foundation.FoundationContextHolder;

/** The history of downloaded packages (product, id, type), newest first, kept in preferences. */
public class PackageDBUtil {
    private static SharedPreferences sp() {
        return FoundationContextHolder.getContext().getSharedPreferences("package_download_history", Context.MODE_PRIVATE);
    }

    public static synchronized ArrayList<PackageModel> getAllDownloadedHistoryModelList() {
        java.util.List<PackageModel> list = JSON.parseArray(sp().getString("history", "[]"), PackageModel.class);
        // A missing value or a null parse gives a new empty list, so callers can always edit the
        // result.
        return list == null ? new ArrayList<PackageModel>() : new ArrayList<>(list);
    }

    public static synchronized void addDownloadHistory(PackageModel model) {
        ArrayList<PackageModel> list = getAllDownloadedHistoryModelList();
        // Entries are not de-duplicated, so the same product can appear many times.
        list.add(0, model);
        sp().edit().putString("history", JSON.toJSONString(list)).apply();
    }

    public static synchronized void removeDownloadHistory(String productName) {
        ArrayList<PackageModel> list = getAllDownloadedHistoryModelList();
        // Walking backwards keeps the unvisited indices valid as entries are removed. Matching
        // ignores case, and a null name removes nothing.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (productName != null && productName.equalsIgnoreCase(list.get(i).productName)) {
                list.remove(i);
            }
        }
        sp().edit().putString("history", JSON.toJSONString(list)).apply();
    }
}
