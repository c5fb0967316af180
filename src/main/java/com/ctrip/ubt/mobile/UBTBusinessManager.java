package com.ctrip.ubt.mobile;

import org.json.JSONException;

import java.util.Map;

/** UBT business hooks. */
public class UBTBusinessManager {
    /** Receives the extra key data of each page view. */
    public interface IUBTExtraKeyDataListener {
        void onResult(String pageID, Map<String, String> extraData) throws JSONException;
    }
}
